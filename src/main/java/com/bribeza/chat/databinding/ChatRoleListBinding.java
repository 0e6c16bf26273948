/*
 * Binds the role list layout. inflate builds the views and passes the root to bind, which looks up
 * the title text, the close image and the list by id. It then wraps them with the root
 * ConstraintLayout in a new object. A missing or mistyped view stops bind with an exception, so an
 * object exists only once all three have been found.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/chat_role_list.xml, as the build's view binding makes them.
 */
public final class ChatRoleListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so bind calls it only after all three lookups succeed.
     */
    private ChatRoleListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull ImageView closeButton, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.title = title;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatRoleListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatRoleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root rather than
        // parent. The view is added by hand just below when attaching is asked for and a parent
        // exists.
        View root = inflater.inflate(R.layout.chat_role_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ChatRoleListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the exception can name it; the lookups run title,
        // close_button, recycler_view, and the first one missing is reported.
        int id = 0;
        id = R.id.title;
        TextView title = rootView.findViewById(id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.close_button;
        ImageView closeButton = rootView.findViewById(id);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        return new ChatRoleListBinding((ConstraintLayout) rootView, title, closeButton, recyclerView);
    }
}
