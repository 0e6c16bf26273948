/*
 * Binds an existing smart server row, exposing its status icon, inner container, country name,
 * flag and new icon. bind looks up five children in a fixed order and constructs the object only
 * when all are present; otherwise it throws, naming the first missing id. The status icon is found
 * under server_item_status_view, the same id that ServerItemBinding uses for its status view.
 */
package com.drabeto.vpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fruit.vertex.vpn.R;

public final class ServerSmartItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView countryName;
    @NonNull
    public final ImageView flag;
    @NonNull
    public final ImageView newIcon;
    @NonNull
    public final LinearLayout smartContainer;
    @NonNull
    public final ImageView statusView;

    /**
     * The status view comes first, matching the order of lookups in bind rather than the field
     * declaration order.
     */
    private ServerSmartItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull ImageView imageView2, @NonNull ImageView imageView3) {
        this.rootView = constraintLayout;
        this.statusView = imageView;
        this.smartContainer = linearLayout;
        this.countryName = textView;
        this.flag = imageView2;
        this.newIcon = imageView3;
    }

    @NonNull
    public static ServerSmartItemBinding bind(@NonNull View view) {
        // Holds the id currently being searched so the exception message can name it. For example,
        // a row lacking server_smart_new fails after the first four lookups succeed and reports
        // that id.
        int i = R.id.server_item_status_view;
        ImageView imageView = (ImageView) view.findViewById(R.id.server_item_status_view);
        if (imageView != null) {
            i = R.id.server_smart_container;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.server_smart_container);
            if (linearLayout != null) {
                i = R.id.server_smart_country_name;
                TextView textView = (TextView) view.findViewById(R.id.server_smart_country_name);
                if (textView != null) {
                    i = R.id.server_smart_flag;
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.server_smart_flag);
                    if (imageView2 != null) {
                        i = R.id.server_smart_new;
                        ImageView imageView3 = (ImageView) view.findViewById(R.id.server_smart_new);
                        if (imageView3 != null) {
                            // Requires the row root to be a ConstraintLayout; a different root
                            // type fails the cast.
                            return new ServerSmartItemBinding((ConstraintLayout) view, imageView, linearLayout, textView, imageView2, imageView3);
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
