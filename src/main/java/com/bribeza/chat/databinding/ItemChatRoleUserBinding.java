/*
 * Binds a chat list row: a LinearLayout root with an avatar ImageView and TextViews for an unread
 * count, a name and the last message. inflate creates the row from item_chat_role_user and
 * delegates to bind. bind finds each view by id under the root and throws on the first one
 * missing, so every field of a returned binding is set.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_chat_role_user.xml, as the build's view binding makes them.
 */
public final class ItemChatRoleUserBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot as a LinearLayout, matching the cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView unreadCount;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView lastMessage;

    /**
     * Only bind calls this, and only after every lookup has succeeded.
     */
    private ItemChatRoleUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView unreadCount, @NonNull TextView name, @NonNull TextView lastMessage) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.unreadCount = unreadCount;
        this.name = name;
        this.lastMessage = lastMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatRoleUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChatRoleUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below gives the same result as attaching during
        // inflation, with the root's params built from parent.
        View root = inflater.inflate(R.layout.item_chat_role_user, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemChatRoleUserBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, and the failure message reads it back.
        int id = 0;
        id = R.id.avatar;
        ImageView avatar = rootView.findViewById(id);
        if (avatar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // unread_count is looked up before name, so a layout missing both reports unread_count.
        id = R.id.unread_count;
        TextView unreadCount = rootView.findViewById(id);
        if (unreadCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.name;
        TextView name = rootView.findViewById(id);
        if (name == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.last_message;
        TextView lastMessage = rootView.findViewById(id);
        if (lastMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new ItemChatRoleUserBinding((LinearLayout) rootView, avatar, unreadCount, name, lastMessage);
    }
}
