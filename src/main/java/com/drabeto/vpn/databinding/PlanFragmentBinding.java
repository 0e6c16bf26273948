/*
 * Binds the plan_fragment layout, exposing its images, list, text views and a nested countdown
 * binding as typed fields. inflate creates the view tree and defers to bind, which looks up each
 * required child in a fixed order and stops at the first one that is absent. The layout_time child
 * is not stored as a plain view but wrapped by TimeCountdownBinding.bind, so its four time fields
 * are reached through timeLayout. Construction succeeds only when every lookup, including the
 * nested one, has found its view.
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
import androidx.recyclerview.widget.RecyclerView;

import com.fruit.vertex.vpn.R;

public final class PlanFragmentBinding implements ViewBinding {
    @NonNull
    public final ImageView activityMain;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView launchPay;
    @NonNull
    public final TextView privacyPolicy;
    @NonNull
    public final RecyclerView planList;
    @NonNull
    public final TextView restore;
    @NonNull
    public final TextView subDesc;
    /**
     * Holds the binding of the layout_time subtree, whose root is the view found under that id.
     */
    @NonNull
    public final TimeCountdownBinding timeLayout;

    /**
     * The argument order differs from the field declaration order. bind passes values in this
     * constructor order, so reordering either side must keep the two in step.
     */
    private PlanFragmentBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TimeCountdownBinding timeCountdownBinding, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = constraintLayout;
        this.activityMain = imageView;
        this.closeIcon = imageView2;
        this.timeLayout = timeCountdownBinding;
        this.planList = recyclerView;
        this.launchPay = textView;
        this.privacyPolicy = textView2;
        this.restore = textView3;
        this.subDesc = textView4;
    }

    @NonNull
    public static PlanFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The view is inflated unattached so that viewGroup only supplies layout parameters. If z
        // is true the root is added manually, and a null viewGroup would then fail.
        View inflate = layoutInflater.inflate(R.layout.plan_fragment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PlanFragmentBinding bind(@NonNull View view) {
        // Tracks the id being looked up so that the final exception names the first missing view
        // in lookup order.
        int i = R.id.iv_activity_main;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_activity_main);
        if (imageView != null) {
            i = R.id.iv_close;
            ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_close);
            if (imageView2 != null) {
                i = R.id.layout_time;
                View findViewById = view.findViewById(R.id.layout_time);
                if (findViewById != null) {
                    // The nested bind throws its own exception naming a missing tv_days, tv_hours,
                    // tv_minutes or tv_seconds, and it requires the layout_time view itself to be
                    // a ConstraintLayout. Such a failure escapes before the outer checks from
                    // rv_plan_list onward are reached.
                    TimeCountdownBinding bind = TimeCountdownBinding.bind(findViewById);
                    i = R.id.rv_plan_list;
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_plan_list);
                    if (recyclerView != null) {
                        i = R.id.tv_launch_pay;
                        TextView textView = (TextView) view.findViewById(R.id.tv_launch_pay);
                        if (textView != null) {
                            i = R.id.tv_privacy_policy;
                            TextView textView2 = (TextView) view.findViewById(R.id.tv_privacy_policy);
                            if (textView2 != null) {
                                i = R.id.tv_restore;
                                TextView textView3 = (TextView) view.findViewById(R.id.tv_restore);
                                if (textView3 != null) {
                                    i = R.id.tv_sub_dec;
                                    TextView textView4 = (TextView) view.findViewById(R.id.tv_sub_dec);
                                    if (textView4 != null) {
                                        // This is reached only after all eight lookups have
                                        // returned non-null views; the root cast requires
                                        // plan_fragment to have a ConstraintLayout root.
                                        return new PlanFragmentBinding((ConstraintLayout) view, imageView, imageView2, bind, recyclerView, textView, textView2, textView3, textView4);
                                    }
                                }
                            }
                        }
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
