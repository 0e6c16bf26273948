/*
 * Holds the views of a photo dialog: a FrameLayout root with three ImageViews, one for the picture
 * and two for back and download controls. Either inflate overload creates the root from the
 * dialog_photo layout and hands it to bind, which finds each child by id and passes it to the
 * private constructor. bind can also be called directly on a root inflated elsewhere, and getRoot
 * returns the same FrameLayout the children were found in.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/dialog_photo.xml, as the build's view binding makes them.
 */
public final class DialogPhotoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView download;

    private DialogPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull ImageView back, @NonNull ImageView download) {
        this.rootView = rootView;
        this.image = image;
        this.back = back;
        this.download = download;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets LayoutParams from it. Attaching is done by
        // hand below, and nothing is attached when attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.dialog_photo, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static DialogPhotoBinding bind(@NonNull View rootView) {
        int id = 0;
        // id is reassigned before each lookup so the exception message names the view that failed.
        // If image is found but back is missing, the message ends with back's resource name.
        id = R.id.image;
        ImageView image = rootView.findViewById(id);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.back;
        ImageView back = rootView.findViewById(id);
        if (back == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.download;
        ImageView download = rootView.findViewById(id);
        if (download == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The cast throws ClassCastException if the root passed in is not a FrameLayout.
        return new DialogPhotoBinding((FrameLayout) rootView, image, back, download);
    }
}
