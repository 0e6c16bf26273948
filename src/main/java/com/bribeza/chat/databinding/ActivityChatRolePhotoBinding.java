/*
 * Binds the role photo screen's views. inflate builds the view tree from the layout and passes its
 * root to bind. bind looks up the back and photo images, the album title text and the album list
 * by id, and stops with an exception if any of them is missing or has another class. The object it
 * returns holds the root LinearLayout and those four views as final fields, so callers reach them
 * without further id lookups.
 */
package com.bribeza.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fruit.vertex.vpn.R;

/**
 * Views of res/layout/activity_chat_role_photo.xml, as the build's view binding makes them.
 */
public final class ActivityChatRolePhotoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView photo;

    @NonNull
    public final TextView albumTitle;

    @NonNull
    public final RecyclerView album;

    /**
     * Private, so bind is the only caller, and every argument has passed its null check before it
     * gets here.
     */
    private ActivityChatRolePhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull ImageView photo, @NonNull TextView albumTitle, @NonNull RecyclerView album) {
        this.rootView = rootView;
        this.back = back;
        this.photo = photo;
        this.albumTitle = albumTitle;
        this.album = album;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatRolePhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater drops the root's layout_ attributes instead of
        // turning them into LayoutParams; the three-argument form keeps them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatRolePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so inflate returns the layout's own root.
        // With true it would return parent, and bind would search from the parent and cast it.
        View root = inflater.inflate(R.layout.activity_chat_role_photo, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static ActivityChatRolePhotoBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the exception can name it through getResourceName.
        int id = 0;
        id = R.id.back;
        ImageView back = rootView.findViewById(id);
        if (back == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.photo;
        ImageView photo = rootView.findViewById(id);
        if (photo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.album_title;
        TextView albumTitle = rootView.findViewById(id);
        if (albumTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.album;
        RecyclerView album = rootView.findViewById(id);
        if (album == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityChatRolePhotoBinding((LinearLayout) rootView, back, photo, albumTitle, album);
    }
}
