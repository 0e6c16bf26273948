/*
 * Debounces clicks by storing the time of the last accepted click as a tag on the view itself.
 */
package com.drabeto.vpn.core.adapter

import android.view.View
import com.fruit.vertex.vpn.R

/**
 * Returns true when the view was clicked again within the interval (500 ms when 0 is given).
 */
@JvmOverloads
fun View.isFastClick(intervalTime: Long = 0): Boolean {
    val curTime = System.currentTimeMillis()
    val actualInterval = if (intervalTime == 0L) 500L else intervalTime
    var lastClickTime = 0L
    if (getTag(R.id.CookiebookCordylanthus_res_id_last_click_time) != null) {
        lastClickTime = getTag(R.id.CookiebookCordylanthus_res_id_last_click_time) as Long
    }
    // If the stored time is in the future (the clock moved back), the tag is reset to 0 and the
    // click is allowed.
    if (lastClickTime > curTime) {
        setTag(R.id.CookiebookCordylanthus_res_id_last_click_time, 0L)
        return false
    }
    // Example with interval 0, so 500 ms: a click at 1000 is accepted and stored; a click at 1300
    // gives 300 < 500, returns true, and leaves the tag unchanged.
    if (curTime - lastClickTime < actualInterval) {
        return true
    }
    setTag(R.id.CookiebookCordylanthus_res_id_last_click_time, curTime)
    return false
}
