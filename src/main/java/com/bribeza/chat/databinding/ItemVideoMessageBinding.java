/*
 * Gives typed references to a LinearLayout item and nine required views: five ImageViews, a
 * LinearLayout, a TextView, a Lottie animation view and a CountDownTextView. A caller gets an
 * instance from one of the inflate overloads, both of which end in bind, or by calling bind on an
 * inflated view. Bind resolves the IDs in field order and throws at the first one missing, so an
 * instance exists only when every view was found and no field is ever null.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.bribeza.chat.widget.CountDownTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_video_message.xml, as the build's view binding makes them.
 */
public final class ItemVideoMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPhoto;

    @NonNull
    public final ImageView ivDestroyed;

    @NonNull
    public final ImageView ivPlay;

    /**
     * Must be a LottieAnimationView from the library or a subclass of it, or the typed lookup
     * throws ClassCastException.
     */
    @NonNull
    public final LottieAnimationView lottieLoading;

    @NonNull
    public final ImageView ivRetry;

    /**
     * Both the root and this child are LinearLayouts; this one is found by its ID, and the root is
     * found only through the cast at the end of bind.
     */
    @NonNull
    public final LinearLayout layoutTip;

    @NonNull
    public final ImageView ivClock;

    @NonNull
    public final TextView tvTip;

    /**
     * Typed as the app's CountDownTextView, so the view with this ID must be that class or a
     * subclass; a plain TextView would fail the lookup's cast.
     */
    @NonNull
    public final CountDownTextView tvCountDown;

    private ItemVideoMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPhoto, @NonNull ImageView ivDestroyed, @NonNull ImageView ivPlay, @NonNull LottieAnimationView lottieLoading, @NonNull ImageView ivRetry, @NonNull LinearLayout layoutTip, @NonNull ImageView ivClock, @NonNull TextView tvTip, @NonNull CountDownTextView tvCountDown) {
        // Reached only from bind after every lookup succeeded, so each of these assignments
        // receives a non-null view.
        this.rootView = rootView;
        this.ivPhoto = ivPhoto;
        this.ivDestroyed = ivDestroyed;
        this.ivPlay = ivPlay;
        this.lottieLoading = lottieLoading;
        this.ivRetry = ivRetry;
        this.layoutTip = layoutTip;
        this.ivClock = ivClock;
        this.tvTip = tvTip;
        this.tvCountDown = tvCountDown;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no LayoutParams are built from the root's layout_ attributes; the
        // container that adds the view later decides them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached so that inflate returns the LinearLayout root,
        // which bind expects; addView below does the attaching when the flag is true and there is
        // a parent.
        View root = inflater.inflate(R.layout.item_video_message, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemVideoMessageBinding bind(@NonNull View rootView) {
        // The initial zero is dead; each lookup first sets id so that getResourceName in the error
        // path reports that lookup's ID.
        int id = 0;
        id = R.id.iv_photo;
        ImageView ivPhoto = rootView.findViewById(id);
        if (ivPhoto == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.iv_destroyed;
        ImageView ivDestroyed = rootView.findViewById(id);
        if (ivDestroyed == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.iv_play;
        ImageView ivPlay = rootView.findViewById(id);
        if (ivPlay == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.lottie_loading;
        LottieAnimationView lottieLoading = rootView.findViewById(id);
        if (lottieLoading == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.iv_retry;
        ImageView ivRetry = rootView.findViewById(id);
        if (ivRetry == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.layout_tip;
        LinearLayout layoutTip = rootView.findViewById(id);
        if (layoutTip == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.iv_clock;
        ImageView ivClock = rootView.findViewById(id);
        if (ivClock == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_tip;
        TextView tvTip = rootView.findViewById(id);
        if (tvTip == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_count_down;
        // If the view exists but is not a CountDownTextView, the cast fails before the null check
        // and throws ClassCastException instead.
        CountDownTextView tvCountDown = rootView.findViewById(id);
        if (tvCountDown == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // All nine children were checked above, but the root was not; it must be a LinearLayout or
        // this cast throws ClassCastException.
        return new ItemVideoMessageBinding((LinearLayout) rootView, ivPhoto, ivDestroyed, ivPlay, lottieLoading, ivRetry, layoutTip, ivClock, tvTip, tvCountDown);
    }
}
