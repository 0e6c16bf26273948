/*
 * Binds a LinearLayout item to two TextViews found by ID. Both inflate overloads hand the inflated
 * root to bind, which checks tv_prompt and then tv_aspect_ratio and throws on the first one
 * missing. The instance holds the three references in final fields.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_user_ai_art.xml, as the build's view binding makes them.
 */
public final class ItemUserAiArtBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPrompt;

    @NonNull
    public final TextView tvAspectRatio;

    private ItemUserAiArtBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrompt, @NonNull TextView tvAspectRatio) {
        this.rootView = rootView;
        this.tvPrompt = tvPrompt;
        this.tvAspectRatio = tvAspectRatio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserAiArtBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent drops the root's layout_ attributes at this point, since the
        // inflater has no parent type to build LayoutParams for.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserAiArtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the return value at the item root; a true attachToParent with
        // a null parent leaves the view unattached without an error.
        View root = inflater.inflate(R.layout.item_user_ai_art, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemUserAiArtBinding bind(@NonNull View rootView) {
        // Never read at zero; id is reassigned before each lookup so that the exception names the
        // resource just searched, for example one ending in :id/tv_prompt.
        int id = 0;
        id = R.id.tv_prompt;
        TextView tvPrompt = rootView.findViewById(id);
        if (tvPrompt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_aspect_ratio;
        TextView tvAspectRatio = rootView.findViewById(id);
        if (tvAspectRatio == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Child lookups never check the root's class; this cast throws ClassCastException if the
        // root is not a LinearLayout.
        return new ItemUserAiArtBinding((LinearLayout) rootView, tvPrompt, tvAspectRatio);
    }
}
