package com.bribeza.base.widget.baserecyclerview;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of simple list adapters: holds the rows (items) and a LayoutInflater of the
 * host activity (inflater) for the subclass's onCreateViewHolder.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    /** Replaces the rows (null empties the list); call notifyDataSetChanged afterwards. */
    public void setItems(@Nullable List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    /** The row at position, or null when out of range. */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
