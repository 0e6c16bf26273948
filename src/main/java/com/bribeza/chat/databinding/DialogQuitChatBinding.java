/*
 * Binds the quit-chat dialog layout: a LinearLayout root with a message TextView plus cancel and
 * quit TextViews. inflate builds the root from dialog_quit_chat and calls bind, which finds the
 * three views by id and throws if any is absent. The fields then stay fixed for the binding's
 * lifetime.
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
 * Views of res/layout/dialog_quit_chat.xml, as the build's view binding makes them.
 */
public final class DialogQuitChatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView quit;

    private DialogQuitChatBinding(@NonNull LinearLayout rootView, @NonNull TextView message, @NonNull TextView cancel, @NonNull TextView quit) {
        this.rootView = rootView;
        this.message = message;
        this.cancel = cancel;
        this.quit = quit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQuitChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQuitChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards lets the root take
        // the parent's LayoutParams whether or not it ends up attached.
        View root = inflater.inflate(R.layout.dialog_quit_chat, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static DialogQuitChatBinding bind(@NonNull View rootView) {
        int id = 0;
        id = R.id.message;
        TextView message = rootView.findViewById(id);
        if (message == null) {
            // getResourceName turns the numeric id into its package:type/entry form, so the
            // message reads "Missing required view with ID: " followed by that name ending in
            // id/message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.cancel;
        TextView cancel = rootView.findViewById(id);
        if (cancel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.quit;
        TextView quit = rootView.findViewById(id);
        if (quit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Returns a new object on each call. Binding the same root twice yields two instances that
        // refer to the same views.
        return new DialogQuitChatBinding((LinearLayout) rootView, message, cancel, quit);
    }
}
