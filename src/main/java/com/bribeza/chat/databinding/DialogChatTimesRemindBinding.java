/*
 * Binds the times-remind dialog layout, whose LinearLayout root holds three TextViews under the
 * ids message, get_times and later. inflate builds the views and bind looks each one up in that
 * order, so an object exists only when all three are found as TextViews.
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
 * Views of res/layout/dialog_chat_times_remind.xml, as the build's view binding makes them.
 */
public final class DialogChatTimesRemindBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView getTimes;

    @NonNull
    public final TextView later;

    /**
     * Private, so bind is the only caller, and every view passed in has already been checked as
     * non-null.
     */
    private DialogChatTimesRemindBinding(@NonNull LinearLayout rootView, @NonNull TextView message, @NonNull TextView getTimes, @NonNull TextView later) {
        this.rootView = rootView;
        this.message = message;
        this.getTimes = getTimes;
        this.later = later;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChatTimesRemindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatTimesRemindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root; with true it
        // would return parent, and bind would search from it and cast it.
        View root = inflater.inflate(R.layout.dialog_chat_times_remind, parent, false);
        // If attachToParent is true but parent is null, the view is left unattached and no error
        // is raised.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static DialogChatTimesRemindBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the exception can name the first one of message,
        // get_times and later that is missing.
        int id = 0;
        id = R.id.message;
        TextView message = rootView.findViewById(id);
        if (message == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.get_times;
        TextView getTimes = rootView.findViewById(id);
        if (getTimes == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.later;
        TextView later = rootView.findViewById(id);
        if (later == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new DialogChatTimesRemindBinding((LinearLayout) rootView, message, getTimes, later);
    }
}
