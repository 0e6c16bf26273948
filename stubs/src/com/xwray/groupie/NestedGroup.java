// Stand-in for Groupie (com.xwray.groupie), which is not served here: a small working list library over
// RecyclerView with the members the regions list uses (adapter, items bound through view binding, expandable groups). This file: a group made of groups; it passes its children's changes up with their offsets.
package com.xwray.groupie;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens child groups into one row list, where the rows of each child follow those of the ones
 * before it, so positions are found by walking the children in order: with children of 1 and 3
 * rows, row 2 is row 1 of the second child. A child's change notice is shifted by the rows before
 * that child and sent to each observer. Subclasses supply the children and choose which children's
 * changes pass up.
 */
public abstract class NestedGroup implements Group, GroupDataObserver {
    private final List<GroupDataObserver> observers = new ArrayList<>();

    @NonNull
    public abstract Group getGroup(int position);

    public abstract int getGroupCount();

    /** The index of the child group, or -1. */
    public abstract int getPosition(@NonNull Group group);

    @Override
    public int getItemCount() {
        int size = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            size += getGroup(i).getItemCount();
        }
        return size;
    }

    @NonNull
    @Override
    public Item getItem(int position) {
        int previous = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int size = group.getItemCount();
            if (position < previous + size) {
                return group.getItem(position - previous);
            }
            previous += size;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + getItemCount() + " items");
    }

    @Override
    public int getPosition(@NonNull Item item) {
        int previous = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int position = group.getPosition(item);
            if (position >= 0) {
                return position + previous;
            }
            previous += group.getItemCount();
        }
        return -1;
    }

    /** The number of rows before the child group. */
    protected int getItemCountBeforeGroup(@NonNull Group group) {
        int index = getPosition(group);
        int count = 0;
        for (int i = 0; i < index; i++) {
            count += getGroup(i).getItemCount();
        }
        return count;
    }

    @Override
    public void registerGroupDataObserver(@NonNull GroupDataObserver groupDataObserver) {
        if (!observers.contains(groupDataObserver)) {
            observers.add(groupDataObserver);
        }
    }

    @Override
    public void unregisterGroupDataObserver(@NonNull GroupDataObserver groupDataObserver) {
        observers.remove(groupDataObserver);
    }

    /** Whether changes of that child are visible (and so passed up). */
    protected boolean dispatchChildChanges(@NonNull Group group) {
        return true;
    }

    @Override
    public void onChanged(@NonNull Group group) {
        if (dispatchChildChanges(group)) {
            notifyChanged();
        }
    }

    @Override
    public void onItemChanged(@NonNull Group group, int position) {
        if (dispatchChildChanges(group)) {
            notifyItemChanged(getItemCountBeforeGroup(group) + position);
        }
    }

    @Override
    public void onItemRangeInserted(@NonNull Group group, int positionStart, int itemCount) {
        if (dispatchChildChanges(group)) {
            notifyItemRangeInserted(getItemCountBeforeGroup(group) + positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(@NonNull Group group, int positionStart, int itemCount) {
        if (dispatchChildChanges(group)) {
            notifyItemRangeRemoved(getItemCountBeforeGroup(group) + positionStart, itemCount);
        }
    }

    public void notifyChanged() {
        for (GroupDataObserver o : new ArrayList<>(observers)) {
            o.onChanged(this);
        }
    }

    public void notifyItemChanged(int position) {
        for (GroupDataObserver o : new ArrayList<>(observers)) {
            o.onItemChanged(this, position);
        }
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (GroupDataObserver o : new ArrayList<>(observers)) {
            o.onItemRangeInserted(this, positionStart, itemCount);
        }
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (GroupDataObserver o : new ArrayList<>(observers)) {
            o.onItemRangeRemoved(this, positionStart, itemCount);
        }
    }
}
