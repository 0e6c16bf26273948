/*
 * Binds the suggestion dialog layout, a LinearLayout root holding a close image and a question
 * list. inflate builds the view tree, and bind finds both children by id and wraps them in a new
 * object, throwing if either one is absent.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/dialog_chat_suggest.xml, as the build's view binding makes them.
 */
public final class DialogChatSuggestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView questionList;

    /**
     * Private, so bind is the only caller, and both views are known to be non-null by then.
     */
    private DialogChatSuggestBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull RecyclerView questionList) {
        this.rootView = rootView;
        this.close = close;
        this.questionList = questionList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChatSuggestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root. The view is added to
        // parent only when attaching is asked for and parent is not null.
        View root = inflater.inflate(R.layout.dialog_chat_suggest, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static DialogChatSuggestBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the exception names it; close is checked before
        // question_list, so if both are missing, close is reported.
        int id = 0;
        id = R.id.close;
        ImageView close = rootView.findViewById(id);
        if (close == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.question_list;
        RecyclerView questionList = rootView.findViewById(id);
        if (questionList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new DialogChatSuggestBinding((LinearLayout) rootView, close, questionList);
    }
}
