/*
 * Binds an existing server list row to typed fields for its inner container, country name and
 * three image views. The caller passes an inflated view to bind, which searches it for each child
 * id in turn and builds the object only if all six are found. The root and the container are
 * separate LinearLayout fields: getRoot returns the view passed in, while container is a child
 * found under server_item_container.
 */
package com.drabeto.vpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

public final class ServerItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView countryName;
    @NonNull
    public final ImageView flag;
    @NonNull
    public final ImageView signalView;
    @NonNull
    public final ImageView statusView;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView vipInfo;

    /**
     * The first argument becomes the root returned by getRoot and the second becomes the inner
     * container; swapping them would make getRoot return the child.
     */
    private ServerItemBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4) {
        this.rootView = linearLayout;
        this.container = linearLayout2;
        this.countryName = textView;
        this.flag = imageView;
        this.signalView = imageView2;
        this.statusView = imageView3;
        this.vipInfo = imageView4;
    }

    @NonNull
    public static ServerItemBinding bind(@NonNull View view) {
        // i records the id of the current lookup so the exception below reports the first child
        // that could not be found. For example, it names server_item_flag when the first two
        // lookups succeed and the third fails.
        int i = R.id.server_item_container;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.server_item_container);
        if (linearLayout != null) {
            i = R.id.server_item_country_name;
            TextView textView = (TextView) view.findViewById(R.id.server_item_country_name);
            if (textView != null) {
                i = R.id.server_item_flag;
                ImageView imageView = (ImageView) view.findViewById(R.id.server_item_flag);
                if (imageView != null) {
                    i = R.id.server_item_signal_view;
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.server_item_signal_view);
                    if (imageView2 != null) {
                        i = R.id.server_item_status_view;
                        ImageView imageView3 = (ImageView) view.findViewById(R.id.server_item_status_view);
                        if (imageView3 != null) {
                            i = R.id.server_item_vip_info;
                            ImageView imageView4 = (ImageView) view.findViewById(R.id.server_item_vip_info);
                            if (imageView4 != null) {
                                // The cast requires the row root itself to be a LinearLayout.
                                return new ServerItemBinding((LinearLayout) view, linearLayout, textView, imageView, imageView2, imageView3, imageView4);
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
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
