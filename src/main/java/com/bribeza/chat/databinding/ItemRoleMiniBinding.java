/*
 * Binds a FrameLayout item to an ImageView and a TextView, found by ID under the root. The inflate
 * overloads create the hierarchy and then defer to bind, so a view built by either path is checked
 * the same way, first avatar and then unread_count. The binding only holds these references and
 * adds no behaviour of its own.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_role_mini.xml, as the build's view binding makes them.
 */
public final class ItemRoleMiniBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView unreadCount;

    private ItemRoleMiniBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar, @NonNull TextView unreadCount) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.unreadCount = unreadCount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoleMiniBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing no parent and no attach. The root's own layout_ attributes are
        // therefore not turned into LayoutParams at this point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoleMiniBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so that the returned view is the inflated root; attaching is
        // done by hand in the next step, and only when a parent is present.
        View root = inflater.inflate(R.layout.item_role_mini, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemRoleMiniBinding bind(@NonNull View rootView) {
        int id = 0;
        id = R.id.avatar;
        ImageView avatar = rootView.findViewById(id);
        if (avatar == null) {
            // The message is built from the resource name rather than the raw int, so a failure
            // reads as a name ending in :id/avatar instead of a bare number.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.unread_count;
        TextView unreadCount = rootView.findViewById(id);
        if (unreadCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root's type is not looked up by ID; it is enforced only by this cast, which throws
        // ClassCastException for anything other than a FrameLayout.
        return new ItemRoleMiniBinding((FrameLayout) rootView, avatar, unreadCount);
    }
}
