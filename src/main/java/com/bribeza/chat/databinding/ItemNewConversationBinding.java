/*
 * Binds a conversation divider item: a LinearLayout root with a TextView between two plain Views,
 * lineStart and lineEnd. inflate builds the root from item_new_conversation and hands it to bind.
 * bind finds the three views by id in start, text, end order and throws at the first absent one.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_new_conversation.xml, as the build's view binding makes them.
 */
public final class ItemNewConversationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so a view of any class with the line_start id satisfies bind.
     */
    @NonNull
    public final View lineStart;

    @NonNull
    public final TextView tvContextCleaned;

    @NonNull
    public final View lineEnd;

    private ItemNewConversationBinding(@NonNull LinearLayout rootView, @NonNull View lineStart, @NonNull TextView tvContextCleaned, @NonNull View lineEnd) {
        this.rootView = rootView;
        this.lineStart = lineStart;
        this.tvContextCleaned = tvContextCleaned;
        this.lineEnd = lineEnd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNewConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams only; attaching happens in the check below.
        View root = inflater.inflate(R.layout.item_new_conversation, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemNewConversationBinding bind(@NonNull View rootView) {
        // id is overwritten before each search, so the message built in each throw names the view
        // just sought.
        int id = 0;
        id = R.id.line_start;
        View lineStart = rootView.findViewById(id);
        if (lineStart == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_context_cleaned;
        TextView tvContextCleaned = rootView.findViewById(id);
        if (tvContextCleaned == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // lineEnd is checked last. If tv_context_cleaned is missing as well, the message names
        // tv_context_cleaned instead.
        id = R.id.line_end;
        View lineEnd = rootView.findViewById(id);
        if (lineEnd == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Any root other than a LinearLayout fails this cast with ClassCastException.
        return new ItemNewConversationBinding((LinearLayout) rootView, lineStart, tvContextCleaned, lineEnd);
    }
}
