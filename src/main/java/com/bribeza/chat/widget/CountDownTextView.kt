package com.bribeza.chat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Shows the time left of a message that disappears [LIFETIME_MS] after it arrived, as mm:ss,
 * ticking every second. When the time is up it calls the end action once.
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var endTime = 0L
    private var key: String? = null
    private var onEnd: (() -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            val left = endTime - System.currentTimeMillis()
            if (left <= 0) {
                text = format(0)
                val action = onEnd
                stop()
                action?.invoke()
                return
            }
            text = format(left)
            postDelayed(this, 1000 - left % 1000)
        }
    }

    /**
     * Counts down to [createTime] + [LIFETIME_MS]. Starting again with the same [key] keeps the
     * running count; a new key (a recycled row) starts over.
     */
    fun start(createTime: Long, key: String, onEnd: () -> Unit) {
        this.onEnd = onEnd
        if (this.key == key && endTime == createTime + LIFETIME_MS) return
        removeCallbacks(tick)
        this.key = key
        endTime = createTime + LIFETIME_MS
        tick.run()
    }

    fun stop() {
        removeCallbacks(tick)
        key = null
        onEnd = null
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (key != null) {
            removeCallbacks(tick)
            post(tick)
        }
    }

    private fun format(leftMs: Long): String {
        val seconds = (leftMs + 999) / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    companion object {
        /** A photo or video is kept for 24 hours. */
        const val LIFETIME_MS = 24 * 60 * 60 * 1000L
    }
}
