// Stand-in for Groupie (com.xwray.groupie), which is not served here: a small working list library over
// RecyclerView with the members the regions list uses (adapter, items bound through view binding, expandable groups). This file: a group of rows.
package com.xwray.groupie;

import androidx.annotation.NonNull;

public interface Group {
    int getItemCount();

    @NonNull
    Item getItem(int position);

    /** The position of the item in this group, or -1. */
    int getPosition(@NonNull Item item);

    void registerGroupDataObserver(@NonNull GroupDataObserver groupDataObserver);

    void unregisterGroupDataObserver(@NonNull GroupDataObserver groupDataObserver);
}
