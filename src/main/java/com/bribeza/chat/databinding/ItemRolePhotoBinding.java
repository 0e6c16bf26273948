/*
 * Wraps a layout that consists of one ImageView and no children, so the binding's only content is
 * that root. Views come from either inflate overload, which both pass through bind, or from
 * calling bind directly.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_role_photo.xml, as the build's view binding makes them.
 */
public final class ItemRolePhotoBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    private ItemRolePhotoBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRolePhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRolePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams only; the manual add below lets this method return the
        // ImageView itself, whether or not it gets attached.
        View root = inflater.inflate(R.layout.item_role_photo, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemRolePhotoBinding bind(@NonNull View rootView) {
        // There are no child IDs to check here, so nothing can throw NullPointerException; a root
        // that is not an ImageView fails this cast with ClassCastException.
        return new ItemRolePhotoBinding((ImageView) rootView);
    }
}
