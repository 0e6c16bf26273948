package com.drabeto.vpn.common.more.faq.expand;

import android.view.View;

/**
 * A row that can expand: it exposes the view shown only while expanded.
 */
public interface ExpandableRow {

    /**
     * The part of the row that is shown when expanded and hidden when collapsed.
     */
    View getExpandView();
}
