package com.bribeza.base.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows text with the first occurrence of clickText drawn in color (no underline) and made
 * clickable: a tap on it calls onClick with the TextView. Without that part the text is shown
 * plain.
 */
fun TextView.setClickableText(text: String, clickText: String, color: Int, onClick: (View) -> Unit) {
    val start = if (clickText.isEmpty()) -1 else text.indexOf(clickText)
    if (start < 0) {
        this.text = text
        return
    }
    val spannable = SpannableString(text)
    spannable.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }, start, start + clickText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannable
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}

/** Makes the view visible. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space. */
fun View.gone() {
    visibility = View.GONE
}

/**
 * Whether Google Play is on the device: purchases (the VIP offers) go through it, so the VIP
 * entrances are shown only then.
 */
fun hasGooglePlay(context: Context): Boolean = try {
    context.packageManager.getPackageInfo("com.android.vending", 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/** Shows this text as a short toast. */
fun String.showToast() {
    Toasts.show(this)
}
