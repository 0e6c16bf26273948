package com.drabeto.vpn.common.more.faq.expand;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told after a row was expanded or collapsed, e.g. to turn its arrow.
 */
public interface ExpandCallback {

    void onExpandChanged(RecyclerView.ViewHolder holder, boolean expanded);
}
