/*
 * Holds the views of an AI art guide list item: a LinearLayout root with an image, a refresh icon,
 * a prompt text and an aspect-ratio text. inflate reads item_ai_art_guide and passes the result to
 * bind. bind finds the four views by id and builds the binding through the private constructor.
 * Because the fields are public and final, code that keeps the binding can update these views
 * without further lookups.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/item_ai_art_guide.xml, as the build's view binding makes them.
 */
public final class ItemAiArtGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivRefresh;

    @NonNull
    public final TextView tvPrompt;

    @NonNull
    public final TextView tvAspectRatio;

    private ItemAiArtGuideBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage, @NonNull ImageView ivRefresh, @NonNull TextView tvPrompt, @NonNull TextView tvAspectRatio) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.ivRefresh = ivRefresh;
        this.tvPrompt = tvPrompt;
        this.tvAspectRatio = tvAspectRatio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAiArtGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, any of the root's layout attributes that need parent LayoutParams are
        // not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAiArtGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater read the root's layout_* attributes into
        // the parent's LayoutParams type. addView below then attaches the root with those params.
        View root = inflater.inflate(R.layout.item_ai_art_guide, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemAiArtGuideBinding bind(@NonNull View rootView) {
        int id = 0;
        // Lookup order is image, refresh, prompt, then aspect ratio. If only tv_prompt is absent,
        // the first two succeed and the exception names tv_prompt.
        id = R.id.iv_image;
        ImageView ivImage = rootView.findViewById(id);
        if (ivImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.iv_refresh;
        ImageView ivRefresh = rootView.findViewById(id);
        if (ivRefresh == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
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
        // A ClassCastException follows if the root is not a LinearLayout.
        return new ItemAiArtGuideBinding((LinearLayout) rootView, ivImage, ivRefresh, tvPrompt, tvAspectRatio);
    }
}
