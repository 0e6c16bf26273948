/*
 * Wraps a chat suggestion item whose layout root is itself a TextView, so the binding holds only
 * that root and no child fields. inflate builds the root from item_chat_suggest and hands it to
 * bind.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_chat_suggest.xml, as the build's view binding makes them.
 */
public final class ItemChatSuggestBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemChatSuggestBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatSuggestBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation; the caller attaches getRoot where needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChatSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chat_suggest, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemChatSuggestBinding bind(@NonNull View rootView) {
        // No lookups happen here. The root is only cast to TextView, which raises
        // ClassCastException for any other view type.
        return new ItemChatSuggestBinding((TextView) rootView);
    }
}
