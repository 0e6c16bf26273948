/*
 * Binds an existing product item view to typed fields for its prices, title, descriptions and two
 * selection views. Only bind is offered, so the caller supplies an already inflated view and gets
 * back an object whose seven child fields are all non-null. Each child is looked up in a fixed
 * order, and the first absent one ends the lookup with an exception naming it.
 */
package com.drabeto.vpn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.ui.YoloTextView;

public final class ProductItemBinding implements ViewBinding {
    @NonNull
    public final YoloTextView currentPrice;
    @NonNull
    public final YoloTextView discountDescription;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView oldPrice;
    @NonNull
    public final YoloTextView productTitle;
    @NonNull
    public final TextView promoteDescription;
    /**
     * selectBg and selectFg are plain View references, so without a cast only View operations such
     * as visibility or background apply to them.
     */
    @NonNull
    public final View selectBg;
    @NonNull
    public final View selectFg;

    private ProductItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull YoloTextView yoloTextView, @NonNull YoloTextView yoloTextView2, @NonNull TextView textView, @NonNull YoloTextView yoloTextView3, @NonNull TextView textView2, @NonNull View view, @NonNull View view2) {
        this.rootView = constraintLayout;
        this.currentPrice = yoloTextView;
        this.discountDescription = yoloTextView2;
        this.oldPrice = textView;
        this.productTitle = yoloTextView3;
        this.promoteDescription = textView2;
        this.selectBg = view;
        this.selectFg = view2;
    }

    @NonNull
    public static ProductItemBinding bind(@NonNull View view) {
        // i is updated before every lookup. If, say, tv_old_price is missing, i already equals
        // R.id.tv_old_price when the exception is built, and the message reports its resource
        // name.
        int i = R.id.tv_current_price;
        // The cast requires the view with this id to be a YoloTextView; a plain TextView under the
        // same id would raise a ClassCastException instead of the missing-view exception.
        YoloTextView yoloTextView = (YoloTextView) view.findViewById(R.id.tv_current_price);
        if (yoloTextView != null) {
            i = R.id.tv_discount_description;
            YoloTextView yoloTextView2 = (YoloTextView) view.findViewById(R.id.tv_discount_description);
            if (yoloTextView2 != null) {
                i = R.id.tv_old_price;
                TextView textView = (TextView) view.findViewById(R.id.tv_old_price);
                if (textView != null) {
                    i = R.id.tv_product_title;
                    YoloTextView yoloTextView3 = (YoloTextView) view.findViewById(R.id.tv_product_title);
                    if (yoloTextView3 != null) {
                        i = R.id.tv_promote_description;
                        TextView textView2 = (TextView) view.findViewById(R.id.tv_promote_description);
                        if (textView2 != null) {
                            i = R.id.view_select_bg;
                            View findViewById = view.findViewById(R.id.view_select_bg);
                            if (findViewById != null) {
                                i = R.id.view_select_fg;
                                View findViewById2 = view.findViewById(R.id.view_select_fg);
                                if (findViewById2 != null) {
                                    // The root itself must be a ConstraintLayout for this cast to
                                    // succeed.
                                    return new ProductItemBinding((ConstraintLayout) view, yoloTextView, yoloTextView2, textView, yoloTextView3, textView2, findViewById, findViewById2);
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
