/*
 * Wraps the home connect layout so callers reach its child views through typed fields instead of
 * repeated lookups. Both inflate overloads inflate the layout and pass the root to bind. bind can
 * also take a view that is already inflated. It resolves each child by id and builds the holder
 * only when all four are found, so a caller gets either a complete binding or an exception, never
 * one with null fields.
 */
package com.drabeto.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.widget.ConnectStatusView;

/**
 * Views for the home connect area: a ConnectStatusView, an icon, a Lottie animation and a text
 * label.
 */
public final class HomeUnconnectViewBinding implements ViewBinding {
    @NonNull
    public final ConnectStatusView connectStatusView;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView connectIcon;
    @NonNull
    public final AppCompatTextView connectText;
    @NonNull
    public final LottieAnimationView lottieView;

    /**
     * Private, so instances come only from bind, which supplies every view already checked as
     * non-null.
     */
    private HomeUnconnectViewBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConnectStatusView connectStatusView, @NonNull AppCompatImageView appCompatImageView, @NonNull LottieAnimationView lottieAnimationView, @NonNull AppCompatTextView appCompatTextView) {
        this.rootView = constraintLayout;
        this.connectStatusView = connectStatusView;
        this.connectIcon = appCompatImageView;
        this.lottieView = lottieAnimationView;
        this.connectText = appCompatTextView;
    }

    @NonNull
    public static HomeUnconnectViewBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated unattached, so viewGroup only supplies layout params. z decides whether the
        // view is added, and z true needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.home_unconnect_view, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static HomeUnconnectViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the view gets no parent layout params and is never
        // attached here; the caller must add getRoot() to a container itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HomeUnconnectViewBinding bind(@NonNull View view) {
        // i is set before every lookup, so the message names the first missing view.
        int i = R.id.connect_status_view;
        // findViewById searches this view and its descendants and returns null when the id is
        // absent. The four lookups run in a fixed order: status view, icon, animation, text.
        ConnectStatusView connectStatusView = (ConnectStatusView) view.findViewById(R.id.connect_status_view);
        if (connectStatusView != null) {
            i = R.id.iv_connect;
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.iv_connect);
            if (appCompatImageView != null) {
                i = R.id.lottie_view;
                LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                if (lottieAnimationView != null) {
                    i = R.id.tv_connect;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.tv_connect);
                    if (appCompatTextView != null) {
                        // Needs a ConstraintLayout root, or the cast throws ClassCastException.
                        return new HomeUnconnectViewBinding((ConstraintLayout) view, connectStatusView, appCompatImageView, lottieAnimationView, appCompatTextView);
                    }
                }
            }
        }
        // For example, if iv_connect is absent, this throws naming that id, and lottie_view and
        // tv_connect are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The same view that was handed to bind, so after the one-argument inflate it has no
        // parent until the caller attaches it.
        return this.rootView;
    }
}
