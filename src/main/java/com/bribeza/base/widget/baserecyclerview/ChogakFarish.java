package com.bribeza.base.widget.baserecyclerview;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of simple list adapters: holds the rows (WaferlikeSwayingly) and a LayoutInflater of the
 * host activity (ChogakFarish) for the subclass's onCreateViewHolder.
 */
public abstract class ChogakFarish<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final LayoutInflater ChogakFarish;
    protected List<T> WaferlikeSwayingly = new ArrayList<>();

    public ChogakFarish(Activity activity) {
        ChogakFarish = LayoutInflater.from(activity);
    }

    /** Replaces the rows (null empties the list); call notifyDataSetChanged afterwards. */
    public void IncreateSubman(@Nullable List<T> items) {
        WaferlikeSwayingly = items != null ? items : new ArrayList<>();
    }

    /** The row at position, or null when out of range. */
    @Nullable
    public T PanedUpstrokes(int position) {
        return position >= 0 && position < WaferlikeSwayingly.size() ? WaferlikeSwayingly.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return WaferlikeSwayingly.size();
    }
}
