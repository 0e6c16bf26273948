/*
 * Gives typed access to a LinearLayout item and the ten required views inside it: four ImageViews,
 * four TextViews, a Lottie animation view and a ProgressBar. Either inflate overload builds the
 * hierarchy and calls bind, which looks up the IDs in the order of the fields, throws at the first
 * one missing, and only then builds the binding. No partial binding is ever returned, so callers
 * can use every field without null checks. The fields are public final and fixed for the life of
 * the instance.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_server_ai_art.xml, as the build's view binding makes them.
 */
public final class ItemServerAiArtBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivImage;

    /**
     * Declared as the library's LottieAnimationView, so the view with this ID must be that class
     * or a subclass of it, or the lookup's cast fails.
     */
    @NonNull
    public final LottieAnimationView loadingLottie;

    @NonNull
    public final ImageView createdIndicate;

    @NonNull
    public final ImageView zoom;

    @NonNull
    public final ImageView download;

    @NonNull
    public final TextView resendButton;

    @NonNull
    public final TextView generatingProgress;

    /**
     * A plain ProgressBar; whether it shows as horizontal or circular depends on the layout's
     * style, which is not part of the binding.
     */
    @NonNull
    public final ProgressBar progressHorizontal;

    @NonNull
    public final TextView tvPrompt;

    @NonNull
    public final TextView tvAspectRatio;

    /**
     * The constructor is private, so bind, after all of its checks, is the only path that creates
     * an instance.
     */
    private ItemServerAiArtBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage, @NonNull LottieAnimationView loadingLottie, @NonNull ImageView createdIndicate, @NonNull ImageView zoom, @NonNull ImageView download, @NonNull TextView resendButton, @NonNull TextView generatingProgress, @NonNull ProgressBar progressHorizontal, @NonNull TextView tvPrompt, @NonNull TextView tvAspectRatio) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.loadingLottie = loadingLottie;
        this.createdIndicate = createdIndicate;
        this.zoom = zoom;
        this.download = download;
        this.resendButton = resendButton;
        this.generatingProgress = generatingProgress;
        this.progressHorizontal = progressHorizontal;
        this.tvPrompt = tvPrompt;
        this.tvAspectRatio = tvAspectRatio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemServerAiArtBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutParams cannot be built from the root's layout_ attributes; callers
        // that need those attributes should use the three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemServerAiArtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot true would return the parent, so the method always inflates
        // unattached and adds the view itself. A true flag combined with a null parent leaves the
        // view detached without an error.
        View root = inflater.inflate(R.layout.item_server_ai_art, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemServerAiArtBinding bind(@NonNull View rootView) {
        // The zero is overwritten before any read, and id always holds the ID of the current
        // lookup, so each throw reports the right resource.
        int id = 0;
        id = R.id.iv_image;
        ImageView ivImage = rootView.findViewById(id);
        if (ivImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.loading_lottie;
        // The generic findViewById infers LottieAnimationView from the assignment; a view with
        // this ID but of another class throws ClassCastException here.
        LottieAnimationView loadingLottie = rootView.findViewById(id);
        if (loadingLottie == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.created_indicate;
        ImageView createdIndicate = rootView.findViewById(id);
        if (createdIndicate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.zoom;
        ImageView zoom = rootView.findViewById(id);
        if (zoom == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.download;
        ImageView download = rootView.findViewById(id);
        if (download == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.resend_button;
        TextView resendButton = rootView.findViewById(id);
        if (resendButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.generating_progress;
        TextView generatingProgress = rootView.findViewById(id);
        if (generatingProgress == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.progress_horizontal;
        // If the ID is absent, getResourceName formats it as package:type/entry, for example a
        // name ending in :id/progress_horizontal.
        ProgressBar progressHorizontal = rootView.findViewById(id);
        if (progressHorizontal == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_prompt;
        TextView tvPrompt = rootView.findViewById(id);
        if (tvPrompt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_aspect_ratio;
        TextView tvAspectRatio = rootView.findViewById(id);
        // Last of ten checks; since they stop at the first failure, the exception names only the
        // earliest missing ID in this order, not every missing one.
        if (tvAspectRatio == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root type is not found by ID and is checked only by this cast to LinearLayout.
        return new ItemServerAiArtBinding((LinearLayout) rootView, ivImage, loadingLottie, createdIndicate, zoom, download, resendButton, generatingProgress, progressHorizontal, tvPrompt, tvAspectRatio);
    }
}
