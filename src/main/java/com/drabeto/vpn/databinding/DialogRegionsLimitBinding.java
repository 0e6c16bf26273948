/*
 * Wraps the dialog_regions_limit layout so callers reach its four child views through typed fields
 * instead of repeated lookups. A caller either inflates the layout with inflate, which hands the
 * new view to bind, or passes an existing view straight to bind. bind checks every required child
 * and builds the object only when all are present, so each public field is non-null once
 * construction succeeds.
 */
package com.drabeto.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fruit.vertex.vpn.R;

public final class DialogRegionsLimitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView limitOk;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView whiteUser;

    private DialogRegionsLimitBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull ImageView imageView, @NonNull TextView textView3) {
        this.rootView = constraintLayout;
        this.limitOk = textView;
        this.title = textView2;
        this.icon = imageView;
        this.whiteUser = textView3;
    }

    @NonNull
    public static DialogRegionsLimitBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The parent is passed with attachToRoot false so the root takes its layout parameters
        // from viewGroup without being added twice. When z is true the view is added by hand
        // below, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.dialog_regions_limit, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogRegionsLimitBinding bind(@NonNull View view) {
        // i always holds the id of the lookup being tried, so a null result makes the exception
        // below name that exact view. For example, if dialog_regions_limit_ok is found but
        // dialog_regions_tittle is not, the message reports dialog_regions_tittle.
        int i = R.id.dialog_regions_limit_ok;
        TextView textView = (TextView) view.findViewById(R.id.dialog_regions_limit_ok);
        if (textView != null) {
            i = R.id.dialog_regions_tittle;
            TextView textView2 = (TextView) view.findViewById(R.id.dialog_regions_tittle);
            if (textView2 != null) {
                // The icon view carries the shared id icon.
                i = R.id.icon;
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                if (imageView != null) {
                    i = R.id.tv_white_user;
                    TextView textView3 = (TextView) view.findViewById(R.id.tv_white_user);
                    if (textView3 != null) {
                        // The cast requires the inflated root to be a ConstraintLayout; any other
                        // root type fails here with a ClassCastException rather than the
                        // missing-view exception.
                        return new DialogRegionsLimitBinding((ConstraintLayout) view, textView, textView2, imageView, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
