/*
 * Gives DiffUtil a way to compare two nullable lists by equals, where a null list counts as empty.
 */
package com.drabeto.vpn.core.adapter.diff

import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback<T>(
    private val oldList: List<T>?,
    private val newList: List<T>?
) : DiffUtil.Callback() {

    override fun getOldListSize() =
        oldList?.size ?: 0

    override fun getNewListSize() =
        newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)
        // Identity and content use the same equals check, and a null new item never matches, even
        // against a null old item.
        return newItem != null && newItem == oldItem
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)
        return newItem != null && newItem == oldItem
    }
}
