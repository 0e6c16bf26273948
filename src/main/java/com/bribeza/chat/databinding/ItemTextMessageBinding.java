/*
 * Gives typed access to a ConstraintLayout item, its TextView and an ImageView. The inflate
 * overloads build the views and pass the root to bind, which checks tv_message and then iv_resend
 * and builds the binding only when both are found. Callers hold the binding as long as the item
 * and read its public final fields.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_text_message.xml, as the build's view binding makes them.
 */
public final class ItemTextMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final ImageView ivResend;

    private ItemTextMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvMessage, @NonNull ImageView ivResend) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
        this.ivResend = ivResend;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied when inflating; use the
        // overload that takes a parent when those sizes matter.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTextMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attaching is requested, because true would make
        // inflate return the parent and bind would then search the wrong root.
        View root = inflater.inflate(R.layout.item_text_message, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemTextMessageBinding bind(@NonNull View rootView) {
        int id = 0;
        id = R.id.tv_message;
        // The generic findViewById casts on assignment, so an existing view of the wrong class
        // with this ID throws ClassCastException rather than reaching the null check.
        TextView tvMessage = rootView.findViewById(id);
        if (tvMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.iv_resend;
        ImageView ivResend = rootView.findViewById(id);
        if (ivResend == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // A root that is not a ConstraintLayout throws ClassCastException at this cast, after both
        // child checks have passed.
        return new ItemTextMessageBinding((ConstraintLayout) rootView, tvMessage, ivResend);
    }
}
