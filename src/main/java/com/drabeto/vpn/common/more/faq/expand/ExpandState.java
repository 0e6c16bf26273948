package com.drabeto.vpn.common.more.faq.expand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which rows of a list are expanded, by adapter position, so a recycled row is shown the
 * way its item was left. Rows start collapsed.
 */
public class ExpandState<VH extends RecyclerView.ViewHolder & ExpandableRow> {

    private final Set<Integer> expandedPositions = new HashSet<>();

    /**
     * Shows or hides the row's expandable view for the item at position.
     */
    public void bind(VH holder, int position) {
        if (holder == null) {
            return;
        }
        setExpandedView(holder, expandedPositions.contains(position));
    }

    /**
     * Expands a collapsed row or collapses an expanded one, then tells the callback.
     */
    public void toggle(VH holder, ExpandCallback callback) {
        if (holder == null) {
            return;
        }
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean expanded = !expandedPositions.contains(position);
        if (expanded) {
            expandedPositions.add(position);
        } else {
            expandedPositions.remove(position);
        }
        setExpandedView(holder, expanded);
        if (callback != null) {
            callback.onExpandChanged(holder, expanded);
        }
    }

    private void setExpandedView(VH holder, boolean expanded) {
        View expandView = holder.getExpandView();
        if (expandView != null) {
            expandView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
