package com.bribeza.base.widget.baserecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base row holder of the ChogakFarish adapters; parent is the list the row is created for.
 */
public abstract class WaferlikeSwayingly extends RecyclerView.ViewHolder {

    public WaferlikeSwayingly(View itemView, ViewGroup parent) {
        super(itemView);
    }
}
