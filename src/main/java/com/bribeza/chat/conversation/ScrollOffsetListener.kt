/*
 * Adds each scroll's dx to a shared IntRef, keeping a running horizontal offset for other readers.
 */
package com.bribeza.chat.conversation

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class ScrollOffsetListener(
    private val totalDx: Ref.IntRef
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        totalDx.element += dx
    }
}
