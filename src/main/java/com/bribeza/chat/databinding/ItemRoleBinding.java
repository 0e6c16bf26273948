/*
 * Binds a FrameLayout item to its five required children: a VideoView, an ImageView, two TextViews
 * and one untyped View. Control flows from either inflate overload into bind, which resolves the
 * IDs in declaration order, throws on the first one missing, and then passes all the references to
 * the private constructor. Callers read the public final fields directly, and getRoot exposes the
 * FrameLayout with a narrower return type than the View that ViewBinding declares.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_role.xml, as the build's view binding makes them.
 */
public final class ItemRoleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final ImageView dailyRolePortraitImageView;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView tags;

    /**
     * It is typed only as View, so any widget that carries this ID satisfies the lookup, and
     * callers can use only methods that View provides.
     */
    @NonNull
    public final View entranceMask;

    private ItemRoleBinding(@NonNull FrameLayout rootView, @NonNull VideoView videoView, @NonNull ImageView dailyRolePortraitImageView, @NonNull TextView name, @NonNull TextView tags, @NonNull View entranceMask) {
        this.rootView = rootView;
        this.videoView = videoView;
        this.dailyRolePortraitImageView = dailyRolePortraitImageView;
        this.name = name;
        this.tags = tags;
        this.entranceMask = entranceMask;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoleBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build LayoutParams from, so the root's
        // layout_width, layout_height and margin attributes are dropped until the view is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for LayoutParams; adding the view is done separately below, so
        // that the returned view is always the item's own root.
        View root = inflater.inflate(R.layout.item_role, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemRoleBinding bind(@NonNull View rootView) {
        int id = 0;
        id = R.id.video_view;
        // findViewById is generic, so the result is cast to VideoView on assignment; an ID that
        // exists but belongs to another widget type throws ClassCastException here, not the
        // NullPointerException below.
        VideoView videoView = rootView.findViewById(id);
        if (videoView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.daily_role_portrait_image_view;
        ImageView dailyRolePortraitImageView = rootView.findViewById(id);
        if (dailyRolePortraitImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.name;
        // The search includes rootView itself and all of its descendants; if the ID occurs more
        // than once, a single match is returned and the other occurrences are not bound.
        TextView name = rootView.findViewById(id);
        if (name == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tags;
        TextView tags = rootView.findViewById(id);
        if (tags == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.entrance_mask;
        View entranceMask = rootView.findViewById(id);
        if (entranceMask == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Reached only if all five lookups succeed. The root type itself is checked only by this
        // cast.
        return new ItemRoleBinding((FrameLayout) rootView, videoView, dailyRolePortraitImageView, name, tags, entranceMask);
    }
}
