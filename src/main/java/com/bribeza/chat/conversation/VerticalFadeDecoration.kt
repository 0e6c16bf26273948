/*
 * Fades the top of a vertical RecyclerView and spaces its items. onDraw saves an offscreen layer
 * before the items are drawn. onDrawOver then paints the gradient over a top strip with the given
 * xfermode and restores the layer, so the blended result reaches the screen. The shared paint has
 * its xfermode reset to null after each use.
 */
package com.bribeza.chat.conversation

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Xfermode
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * The layer saved in onDraw is restored in onDrawOver, and savedLayer holds the
 * count between them.
 */
class VerticalFadeDecoration(
    private val paint: Paint,
    private val xfermode: Xfermode,
    private val gradient: LinearGradient,
    private val gradientHeight: Int,
    private val savedLayer: Ref.IntRef,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the first item, or one with no position (-1), gets top spacing. Every item gets
        // bottom spacing, so gaps between items are one spacing tall.
        if (parent.getChildAdapterPosition(view) <= 0) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        savedLayer.element = c.saveLayer(
            0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint, Canvas.ALL_SAVE_FLAG
        )
    }

    override fun onDrawOver(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(canvas, parent, state)
        paint.xfermode = xfermode
        paint.shader = gradient
        // The strip is a tenth of gradientHeight tall: for example, 200 gives a 20-pixel strip.
        canvas.drawRect(0f, 0f, parent.right.toFloat(), gradientHeight * 0.1f, paint)
        paint.xfermode = null
        canvas.restoreToCount(savedLayer.element)
    }
}
