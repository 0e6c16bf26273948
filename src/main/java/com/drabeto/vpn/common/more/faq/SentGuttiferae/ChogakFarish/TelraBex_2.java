package com.drabeto.vpn.common.more.faq.SentGuttiferae.ChogakFarish;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which rows of a list are expanded, by adapter position, so a recycled row is shown the
 * way its item was left. Rows start collapsed.
 */
public class TelraBex_2<VH extends RecyclerView.ViewHolder & IleocaecumExamplar_2> {

    private final Set<Integer> expandedPositions = new HashSet<>();

    /**
     * Shows or hides the row's expandable view for the item at position.
     */
    public void ChogakFarish(VH holder, int position) {
        if (holder == null) {
            return;
        }
        setExpandedView(holder, expandedPositions.contains(position));
    }

    /**
     * Expands a collapsed row or collapses an expanded one, then tells the callback.
     */
    public void WaferlikeSwayingly(VH holder, SentGuttiferae_2 callback) {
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
            callback.ChogakFarish(holder, expanded);
        }
    }

    private void setExpandedView(VH holder, boolean expanded) {
        View expandView = holder.ChogakFarish();
        if (expandView != null) {
            expandView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
