/*
 * Gathers the ten views of the prompt input dialog under a LinearLayout root. They are a prompt
 * EditText with a clear icon, two RecyclerViews, a title, text actions, and a generate
 * LinearLayout next to an ad icon. inflate creates the root from dialog_prompt_input and delegates
 * to bind. bind finds each view by id in a fixed order and fails on the first absent one, so a
 * binding either has all ten views or is never built. Callers reach the views through the public
 * final fields and the root through getRoot.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/dialog_prompt_input.xml, as the build's view binding makes them.
 */
public final class DialogPromptInputBinding implements ViewBinding {
    /**
     * The root is private and exposed only through getRoot. getRoot narrows ViewBinding's View
     * return type to LinearLayout, so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etPrompt;

    @NonNull
    public final ImageView clear;

    @NonNull
    public final RecyclerView inspirationRecyclerview;

    @NonNull
    public final TextView aspectRatioTitle;

    @NonNull
    public final RecyclerView radioRecyclerview;

    @NonNull
    public final LinearLayout generate;

    @NonNull
    public final ImageView adIcon;

    @NonNull
    public final TextView create;

    @NonNull
    public final TextView done;

    @NonNull
    public final TextView tipView;

    /**
     * Private, so bind is the only way to get an instance, and every field is non-null once one
     * exists.
     */
    private DialogPromptInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etPrompt, @NonNull ImageView clear, @NonNull RecyclerView inspirationRecyclerview, @NonNull TextView aspectRatioTitle, @NonNull RecyclerView radioRecyclerview, @NonNull LinearLayout generate, @NonNull ImageView adIcon, @NonNull TextView create, @NonNull TextView done, @NonNull TextView tipView) {
        this.rootView = rootView;
        this.etPrompt = etPrompt;
        this.clear = clear;
        this.inspirationRecyclerview = inspirationRecyclerview;
        this.aspectRatioTitle = aspectRatioTitle;
        this.radioRecyclerview = radioRecyclerview;
        this.generate = generate;
        this.adIcon = adIcon;
        this.create = create;
        this.done = done;
        this.tipView = tipView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPromptInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating detached from any parent. The caller must add getRoot to a
        // container or dialog itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPromptInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, while a non-null parent still supplies
        // LayoutParams for the root's layout attributes.
        View root = inflater.inflate(R.layout.dialog_prompt_input, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static DialogPromptInputBinding bind(@NonNull View rootView) {
        // The zero start is overwritten before use. What matters is that id always holds the id of
        // the view just searched.
        int id = 0;
        id = R.id.et_prompt;
        EditText etPrompt = rootView.findViewById(id);
        if (etPrompt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.clear;
        ImageView clear = rootView.findViewById(id);
        if (clear == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.inspiration_recyclerview;
        RecyclerView inspirationRecyclerview = rootView.findViewById(id);
        if (inspirationRecyclerview == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.aspect_ratio_title;
        TextView aspectRatioTitle = rootView.findViewById(id);
        if (aspectRatioTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.radio_recyclerview;
        RecyclerView radioRecyclerview = rootView.findViewById(id);
        if (radioRecyclerview == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.generate;
        // findViewById searches the root and all its descendants, so generate may be any
        // LinearLayout in the tree with this id, not only a direct child.
        LinearLayout generate = rootView.findViewById(id);
        if (generate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.ad_icon;
        ImageView adIcon = rootView.findViewById(id);
        if (adIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.create;
        TextView create = rootView.findViewById(id);
        if (create == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.done;
        TextView done = rootView.findViewById(id);
        if (done == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // tip_view is checked last. If both et_prompt and tip_view were missing, the message would
        // name et_prompt.
        id = R.id.tip_view;
        TextView tipView = rootView.findViewById(id);
        if (tipView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The cast fails with ClassCastException if bind is handed a root other than a
        // LinearLayout.
        return new DialogPromptInputBinding((LinearLayout) rootView, etPrompt, clear, inspirationRecyclerview, aspectRatioTitle, radioRecyclerview, generate, adIcon, create, done, tipView);
    }
}
