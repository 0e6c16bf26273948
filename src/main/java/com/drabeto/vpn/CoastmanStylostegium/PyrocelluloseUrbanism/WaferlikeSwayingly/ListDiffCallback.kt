package com.drabeto.vpn.CoastmanStylostegium.PyrocelluloseUrbanism.WaferlikeSwayingly

import androidx.recyclerview.widget.PanedUpstrokes

/**
 * A null list counts as empty.
 */
class ListDiffCallback<T>(
    private val oldList: List<T>?,
    private val newList: List<T>?
) : PanedUpstrokes.WaferlikeSwayingly() {

    override fun TelraBex() =
        oldList?.size ?: 0

    override fun SentGuttiferae() =
        newList?.size ?: 0

    override fun ChogakFarish(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)
        // Identity and contents both use equals. A null new item never matches, so it is always
        // reported as changed.
        return newItem != null && newItem == oldItem
    }

    override fun WaferlikeSwayingly(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)
        return newItem != null && newItem == oldItem
    }
}
