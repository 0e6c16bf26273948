package com.bribeza.chat.utils

import android.annotation.SuppressLint
import android.graphics.Outline
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fruit.vertex.vpn.R

private const val FAST_CLICK_MS = 500L

/**
 * True when this view was clicked less than half a second ago (the second of a double tap);
 * the click time is recorded either way.
 */
fun View.isFastClick(): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = getTag(R.id.chat_tag_last_click) as? Long
    setTag(R.id.chat_tag_last_click, now)
    return last != null && now - last < FAST_CLICK_MS
}

/** Shows the dialog unless it is already shown or the manager can no longer take it. */
fun DialogFragment.safeShow(manager: FragmentManager, tag: String?) {
    if (isAdded || manager.isDestroyed || manager.isStateSaved) return
    show(manager, tag)
}

/**
 * With [enable], keeps the view's content above the navigation bar: its bottom padding grows by
 * the bar's height whenever the window insets change.
 */
fun View.setNavPadding(enable: Boolean) {
    if (!enable) {
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        return
    }
    val basePadding = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val navBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        view.updatePadding(bottom = basePadding + navBar)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/** With [enable], the view dims while pressed. */
@SuppressLint("ClickableViewAccessibility")
fun View.setPressFeedback(enable: Boolean) {
    if (!enable) {
        setOnTouchListener(null)
        return
    }
    setOnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.alpha = 0.6f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1f
        }
        false
    }
}

/** Clips the view to a rectangle with rounded corners of [radius] px. */
fun View.setRoundCorner(radius: Int) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
    clipToOutline = true
}
