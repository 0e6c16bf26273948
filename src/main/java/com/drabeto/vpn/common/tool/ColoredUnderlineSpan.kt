/*
 * Draws the spanned text in color (default 0) and turns its underline off.
 */
package com.drabeto.vpn.common.tool

import android.text.TextPaint
import android.text.style.UnderlineSpan

class ColoredUnderlineSpan : UnderlineSpan() {
    var color: Int = 0

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
