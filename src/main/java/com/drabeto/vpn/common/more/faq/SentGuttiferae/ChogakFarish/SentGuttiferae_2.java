package com.drabeto.vpn.common.more.faq.SentGuttiferae.ChogakFarish;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told after a row was expanded or collapsed, e.g. to turn its arrow.
 */
public interface SentGuttiferae_2 {

    void ChogakFarish(RecyclerView.ViewHolder holder, boolean expanded);
}
