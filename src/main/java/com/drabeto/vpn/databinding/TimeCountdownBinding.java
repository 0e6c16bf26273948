/*
 * Binds a countdown view with four text fields for days, hours, minutes and seconds. bind searches
 * the given view for each of the four ids in that order and builds the object only when all are
 * found. PlanFragmentBinding calls it on its layout_time child, so a failure here surfaces while
 * that plan screen is being bound.
 */
package com.drabeto.vpn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fruit.vertex.vpn.R;

public final class TimeCountdownBinding implements ViewBinding {
    @NonNull
    public final TextView days;
    @NonNull
    public final TextView hours;
    @NonNull
    public final TextView minutes;
    @NonNull
    public final TextView seconds;
    @NonNull
    private final ConstraintLayout rootView;

    private TimeCountdownBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = constraintLayout;
        this.days = textView;
        this.hours = textView2;
        this.minutes = textView3;
        this.seconds = textView4;
    }

    @NonNull
    public static TimeCountdownBinding bind(@NonNull View view) {
        // i tracks the current id. When tv_minutes is absent after tv_days and tv_hours were
        // found, the message names tv_minutes.
        int i = R.id.tv_days;
        TextView textView = (TextView) view.findViewById(R.id.tv_days);
        if (textView != null) {
            i = R.id.tv_hours;
            TextView textView2 = (TextView) view.findViewById(R.id.tv_hours);
            if (textView2 != null) {
                i = R.id.tv_minutes;
                TextView textView3 = (TextView) view.findViewById(R.id.tv_minutes);
                if (textView3 != null) {
                    i = R.id.tv_seconds;
                    TextView textView4 = (TextView) view.findViewById(R.id.tv_seconds);
                    if (textView4 != null) {
                        // The view passed in must be a ConstraintLayout, since it becomes the root
                        // returned by getRoot.
                        return new TimeCountdownBinding((ConstraintLayout) view, textView, textView2, textView3, textView4);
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
