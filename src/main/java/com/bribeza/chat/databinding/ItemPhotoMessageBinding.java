/*
 * Binds a photo message item: a FrameLayout root holding a photo ImageView, a Lottie loading
 * animation and a retry ImageView. inflate reads item_photo_message and delegates to bind. bind
 * finds the three views by id in that order and throws naming the first one missing.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_photo_message.xml, as the build's view binding makes them.
 */
public final class ItemPhotoMessageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivPhoto;

    @NonNull
    public final LottieAnimationView lottieLoading;

    @NonNull
    public final ImageView ivRetry;

    private ItemPhotoMessageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPhoto, @NonNull LottieAnimationView lottieLoading, @NonNull ImageView ivRetry) {
        this.rootView = rootView;
        this.ivPhoto = ivPhoto;
        this.lottieLoading = lottieLoading;
        this.ivRetry = ivRetry;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPhotoMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPhotoMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent shape the root's LayoutParams
        // without adding the root yet.
        View root = inflater.inflate(R.layout.item_photo_message, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemPhotoMessageBinding bind(@NonNull View rootView) {
        // Each id is stored here before its lookup, so the throw reads back the one that failed.
        int id = 0;
        id = R.id.iv_photo;
        ImageView ivPhoto = rootView.findViewById(id);
        if (ivPhoto == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.lottie_loading;
        // findViewById is generic here. If the view with lottie_loading is not a
        // LottieAnimationView, this assignment throws ClassCastException before the null check is
        // reached.
        LottieAnimationView lottieLoading = rootView.findViewById(id);
        if (lottieLoading == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.iv_retry;
        ImageView ivRetry = rootView.findViewById(id);
        if (ivRetry == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // A root that is not a FrameLayout fails this cast with ClassCastException.
        return new ItemPhotoMessageBinding((FrameLayout) rootView, ivPhoto, lottieLoading, ivRetry);
    }
}
