// Stand-in for Groupie (com.xwray.groupie), which is not served here: a small working list library over
// RecyclerView with the members the regions list uses (adapter, items bound through view binding, expandable groups). This file: the header row of an expandable group.
package com.xwray.groupie;

import androidx.annotation.NonNull;

public interface ExpandableItem {
    void setExpandableGroup(@NonNull ExpandableGroup onToggleListener);
}
