/*
 * Binds a LinearLayout item to a TextView and an untyped View found under it. Both inflate
 * overloads return through bind, which resolves text before underline and throws on the first ID
 * it cannot find. The binding keeps the three references and does nothing else with them.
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
 * Views of res/layout/item_suggest_tab.xml, as the build's view binding makes them.
 */
public final class ItemSuggestTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView text;

    /**
     * Typed as View, so any widget class satisfies this lookup; only an absent ID fails it.
     */
    @NonNull
    public final View underline;

    private ItemSuggestTabBinding(@NonNull LinearLayout rootView, @NonNull TextView text, @NonNull View underline) {
        this.rootView = rootView;
        this.text = text;
        this.underline = underline;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSuggestTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for no parent and no attach; any LayoutParams come from whatever container
        // later adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSuggestTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes LayoutParams here; attaching is done by the explicit addView so
        // that the return value stays the layout's root.
        View root = inflater.inflate(R.layout.item_suggest_tab, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ItemSuggestTabBinding bind(@NonNull View rootView) {
        int id = 0;
        id = R.id.text;
        TextView text = rootView.findViewById(id);
        // The message uses the resource name, for example one ending in :id/text, because the raw
        // int would not identify the view.
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.underline;
        View underline = rootView.findViewById(id);
        if (underline == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The ID lookups never check the root; this cast throws ClassCastException if it is not a
        // LinearLayout.
        return new ItemSuggestTabBinding((LinearLayout) rootView, text, underline);
    }
}
