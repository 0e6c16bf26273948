/*
 * Holds typed references to a ConstraintLayout root and the three child views that callers need
 * from it. A view is created either by an inflate overload, which always ends in bind, or directly
 * by bind. Bind looks up each child ID in a fixed order and stops at the first one that is absent.
 * The result is immutable: the four references are final and are set once in the private
 * constructor.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_retry_response.xml, as the build's view binding makes them.
 */
public final class ItemRetryResponseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout layoutRetry;

    @NonNull
    public final TextView btnRetry;

    @NonNull
    public final TextView btnEdit;

    private ItemRetryResponseBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layoutRetry, @NonNull TextView btnRetry, @NonNull TextView btnEdit) {
        this.rootView = rootView;
        this.layoutRetry = layoutRetry;
        this.btnRetry = btnRetry;
        this.btnEdit = btnEdit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRetryResponseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRetryResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, inflate returns the inflated root, which bind needs; passing
        // true would return the parent instead. When attachToParent is true but parent is null,
        // the view is silently left unattached.
        View root = inflater.inflate(R.layout.item_retry_response, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemRetryResponseBinding bind(@NonNull View rootView) {
        // The initial zero is never read, because each step overwrites id before the lookup that
        // might fail, so the message always names the ID that was being searched for.
        int id = 0;
        id = R.id.layout_retry;
        LinearLayout layoutRetry = rootView.findViewById(id);
        if (layoutRetry == null) {
            // getResourceName gives the full package:type/entry form, for example a name ending in
            // :id/layout_retry, so the message identifies the resource even when several layouts
            // share entry names.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.btn_retry;
        TextView btnRetry = rootView.findViewById(id);
        if (btnRetry == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.btn_edit;
        TextView btnEdit = rootView.findViewById(id);
        if (btnEdit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The children were checked above, but the root was not; if it is not a ConstraintLayout,
        // this cast throws ClassCastException.
        return new ItemRetryResponseBinding((ConstraintLayout) rootView, layoutRetry, btnRetry, btnEdit);
    }
}
