/*
 * Wraps the inflated wait-message row, whose root is a FrameLayout and which binds no other views.
 * Both inflate overloads end in bind, which only casts the root; the one-argument inflate passes
 * no parent and never attaches.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_wait_message.xml, as the build's view binding makes them.
 */
public final class ItemWaitMessageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ItemWaitMessageBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWaitMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWaitMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards lets the parent
        // supply layout params while the returned root stays the inflated view, since inflating
        // with true would return the parent instead.
        View root = inflater.inflate(R.layout.item_wait_message, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemWaitMessageBinding bind(@NonNull View rootView) {
        return new ItemWaitMessageBinding((FrameLayout) rootView);
    }
}
