package com.bribeza.chat.conversation

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Xfermode
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Saves a layer in onDraw and restores it in onDrawOver, so the two must always run
 * as a pair. savedLayer carries the count between them.
 */
class HorizontalFadeDecoration(
    private val scrollOffset: Ref.IntRef,
    private val paint: Paint,
    private val xfermode: Xfermode,
    private val savedLayer: Ref.IntRef,
    private val activity: ConversationChatActivity,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only an item for which getChildAdapterPosition returns 0 or less gets left spacing. Every
        // item gets right spacing, so gaps between items are one spacing wide, not two.
        if (parent.getChildAdapterPosition(view) <= 0) {
            outRect.left = spacing
        }
        outRect.right = spacing
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // With no items, the layer is saved with no blend mode.
        if (activity.recommendAdapter.itemCount == 0) {
            paint.xfermode = null
        }
        // The paint's xfermode is applied when this layer is composited back on restore.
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
        val width = parent.width.toFloat()
        // Fade the left edge only once the list has been scrolled
        val gradient = if (scrollOffset.element > 0) {
            // For width 1000, transparent at 0, opaque from 160 to 840, transparent again at 1000.
            LinearGradient(
                0f, 0f, width, 0f,
                intArrayOf(Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT),
                floatArrayOf(0f, 0.16f, 0.84f, 1f),
                Shader.TileMode.CLAMP
            )
        } else {
            // At the start position only the right 16% fades out.
            LinearGradient(
                0f, 0f, width, 0f,
                intArrayOf(Color.BLACK, Color.BLACK, Color.TRANSPARENT),
                floatArrayOf(0f, 0.84f, 1f),
                Shader.TileMode.CLAMP
            )
        }
        paint.xfermode = xfermode
        paint.shader = gradient
        canvas.drawRect(0f, 0f, width, parent.bottom.toFloat(), paint)
        // Cleared after the mask draw so the next saveLayer does not pick it up.
        paint.xfermode = null
        // Must come after drawRect so the mask applies to everything drawn in the layer.
        canvas.restoreToCount(savedLayer.element)
    }
}
