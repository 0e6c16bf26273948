/*
 * Binds the conversation screen's views. inflate builds the view tree and passes its root to bind,
 * which looks up 23 views by id in a fixed order and throws at the first one that is missing or
 * has the wrong class. The object is built only after all of them are found. It holds the root
 * ConstraintLayout, two RecyclerViews, one EditText and the other image, text and layout views as
 * final fields, so callers reach the screen through these fields and getRoot rather than through
 * further lookups.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/activity_conversation_chat.xml, as the build's view binding makes them.
 */
public final class ActivityConversationChatBinding implements ViewBinding {
    /**
     * The layout's top-level view, cast to ConstraintLayout at the end of bind; getRoot hands it
     * out for setContentView or for adding to a parent.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final LinearLayout roleButton;

    @NonNull
    public final TextView roleNameText;

    @NonNull
    public final LinearLayout vipStatusContainer;

    /**
     * One of two RecyclerViews bound here. bind checks only that a view with this id exists and is
     * a RecyclerView, not how it is set up.
     */
    @NonNull
    public final RecyclerView chatRecycler;

    @NonNull
    public final TextView taskBeingGenerated;

    @NonNull
    public final LinearLayout taskSuccess;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView locateText;

    @NonNull
    public final LinearLayout conversationNavWrap;

    /**
     * Looked up separately from chatRecycler, so either one can be missing on its own, and bind
     * then names only that one.
     */
    @NonNull
    public final RecyclerView recommendRecycler;

    @NonNull
    public final ImageView inspirationBtn;

    @NonNull
    public final ImageView aiBtn;

    /**
     * The only EditText in this binding. If the layout put a view of another class under
     * message_input, bind would throw ClassCastException when it assigns the lookup result.
     */
    @NonNull
    public final EditText messageInput;

    @NonNull
    public final ImageView clearBtn;

    @NonNull
    public final ImageView messageSend;

    @NonNull
    public final ConstraintLayout aiGuide;

    @NonNull
    public final TextView aiGuideTitle;

    @NonNull
    public final ImageView aiGuideClose;

    @NonNull
    public final TextView aiGuideText;

    /**
     * Last of the 23 lookups, so a layout missing only guide_got_it still runs every earlier
     * search before it fails.
     */
    @NonNull
    public final TextView guideGotIt;

    /**
     * Private, so bind is the only caller and every argument has passed its null check. Takes the
     * root first, then the 23 views in lookup order.
     */
    private ActivityConversationChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarView, @NonNull LinearLayout topBar, @NonNull ImageView closeBtn, @NonNull LinearLayout roleButton, @NonNull TextView roleNameText, @NonNull LinearLayout vipStatusContainer, @NonNull RecyclerView chatRecycler, @NonNull TextView taskBeingGenerated, @NonNull LinearLayout taskSuccess, @NonNull ImageView imageView, @NonNull TextView locateText, @NonNull LinearLayout conversationNavWrap, @NonNull RecyclerView recommendRecycler, @NonNull ImageView inspirationBtn, @NonNull ImageView aiBtn, @NonNull EditText messageInput, @NonNull ImageView clearBtn, @NonNull ImageView messageSend, @NonNull ConstraintLayout aiGuide, @NonNull TextView aiGuideTitle, @NonNull ImageView aiGuideClose, @NonNull TextView aiGuideText, @NonNull TextView guideGotIt) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.topBar = topBar;
        this.closeBtn = closeBtn;
        this.roleButton = roleButton;
        this.roleNameText = roleNameText;
        this.vipStatusContainer = vipStatusContainer;
        this.chatRecycler = chatRecycler;
        this.taskBeingGenerated = taskBeingGenerated;
        this.taskSuccess = taskSuccess;
        this.imageView = imageView;
        this.locateText = locateText;
        this.conversationNavWrap = conversationNavWrap;
        this.recommendRecycler = recommendRecycler;
        this.inspirationBtn = inspirationBtn;
        this.aiBtn = aiBtn;
        this.messageInput = messageInput;
        this.clearBtn = clearBtn;
        this.messageSend = messageSend;
        this.aiGuide = aiGuide;
        this.aiGuideTitle = aiGuideTitle;
        this.aiGuideClose = aiGuideClose;
        this.aiGuideText = aiGuideText;
        this.guideGotIt = guideGotIt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Every field was found by searching from this view downward.
        return rootView;
    }

    @NonNull
    public static ActivityConversationChatBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater drops the root's layout_ attributes instead of
        // turning them into LayoutParams; the three-argument form keeps them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConversationChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout's own root.
        // With true it would return parent, and bind would search from the parent and cast the
        // wrong view.
        View root = inflater.inflate(R.layout.activity_conversation_chat, parent, false);
        // Both conditions must hold: attachToParent with a null parent is ignored without an
        // error, and the binding comes back unattached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ActivityConversationChatBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up, so the exception can name it through
        // getResourceName; it is reset before each lookup.
        int id = 0;
        // Lookups run in field order and stop at the first failure. With both close_btn and
        // message_send missing, the message names only close_btn.
        id = R.id.avatar_view;
        // findViewById returns the first match in its depth-first search from rootView, so if an
        // id appears twice, the field gets whichever copy that search meets first.
        ImageView avatarView = rootView.findViewById(id);
        if (avatarView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.top_bar;
        LinearLayout topBar = rootView.findViewById(id);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.close_btn;
        ImageView closeBtn = rootView.findViewById(id);
        if (closeBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.role_button;
        LinearLayout roleButton = rootView.findViewById(id);
        if (roleButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.role_name_text;
        TextView roleNameText = rootView.findViewById(id);
        if (roleNameText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.vip_status_container;
        LinearLayout vipStatusContainer = rootView.findViewById(id);
        if (vipStatusContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.chat_recycler;
        RecyclerView chatRecycler = rootView.findViewById(id);
        if (chatRecycler == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // No object exists until every check passes, so the views already found are simply dropped
        // when a later lookup fails.
        id = R.id.task_being_generated;
        TextView taskBeingGenerated = rootView.findViewById(id);
        if (taskBeingGenerated == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.task_success;
        LinearLayout taskSuccess = rootView.findViewById(id);
        if (taskSuccess == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.image_view;
        ImageView imageView = rootView.findViewById(id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.locate_text;
        TextView locateText = rootView.findViewById(id);
        if (locateText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.conversation_nav_wrap;
        LinearLayout conversationNavWrap = rootView.findViewById(id);
        if (conversationNavWrap == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.recommend_recycler;
        RecyclerView recommendRecycler = rootView.findViewById(id);
        if (recommendRecycler == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.inspiration_btn;
        ImageView inspirationBtn = rootView.findViewById(id);
        if (inspirationBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.ai_btn;
        ImageView aiBtn = rootView.findViewById(id);
        if (aiBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.message_input;
        EditText messageInput = rootView.findViewById(id);
        if (messageInput == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.clear_btn;
        ImageView clearBtn = rootView.findViewById(id);
        if (clearBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.message_send;
        ImageView messageSend = rootView.findViewById(id);
        if (messageSend == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // aiGuide is looked up like the others. The lookups after it still search from rootView,
        // not from inside aiGuide.
        id = R.id.ai_guide;
        ConstraintLayout aiGuide = rootView.findViewById(id);
        if (aiGuide == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.ai_guide_title;
        TextView aiGuideTitle = rootView.findViewById(id);
        if (aiGuideTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.ai_guide_close;
        ImageView aiGuideClose = rootView.findViewById(id);
        if (aiGuideClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.ai_guide_text;
        TextView aiGuideText = rootView.findViewById(id);
        if (aiGuideText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.guide_got_it;
        TextView guideGotIt = rootView.findViewById(id);
        if (guideGotIt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root cast runs last, so a layout whose root is not a ConstraintLayout throws
        // ClassCastException only after all 23 lookups have succeeded.
        return new ActivityConversationChatBinding((ConstraintLayout) rootView, avatarView, topBar, closeBtn, roleButton, roleNameText, vipStatusContainer, chatRecycler, taskBeingGenerated, taskSuccess, imageView, locateText, conversationNavWrap, recommendRecycler, inspirationBtn, aiBtn, messageInput, clearBtn, messageSend, aiGuide, aiGuideTitle, aiGuideClose, aiGuideText, guideGotIt);
    }
}
