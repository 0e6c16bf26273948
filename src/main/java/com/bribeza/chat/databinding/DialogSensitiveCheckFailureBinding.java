/*
 * Binds the sensitive-check failure dialog: a LinearLayout root holding a close ImageView, a
 * message TextView and a confirm TextView. Both inflate overloads end in bind, which finds the
 * views in the order close, message, confirm and stops at the first one missing.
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
 * Views of res/layout/dialog_sensitive_check_failure.xml, as the build's view binding makes them.
 */
public final class DialogSensitiveCheckFailureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView confirm;

    private DialogSensitiveCheckFailureBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull TextView message, @NonNull TextView confirm) {
        this.rootView = rootView;
        this.close = close;
        this.message = message;
        this.confirm = confirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSensitiveCheckFailureBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false), so the returned root has no parent yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSensitiveCheckFailureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_sensitive_check_failure, parent, false);
        // Both conditions are needed. If attachToParent is true but parent is null, attaching is
        // quietly skipped instead of failing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static DialogSensitiveCheckFailureBinding bind(@NonNull View rootView) {
        // One id variable serves every lookup, so each throw reads the id of the lookup that just
        // failed.
        int id = 0;
        id = R.id.close;
        ImageView close = rootView.findViewById(id);
        // Throwing here instead of storing null is what lets each field carry @NonNull.
        if (close == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.message;
        TextView message = rootView.findViewById(id);
        if (message == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.confirm;
        TextView confirm = rootView.findViewById(id);
        if (confirm == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root is cast, not looked up, so a root of another type raises ClassCastException
        // rather than the NullPointerException above.
        return new DialogSensitiveCheckFailureBinding((LinearLayout) rootView, close, message, confirm);
    }
}
