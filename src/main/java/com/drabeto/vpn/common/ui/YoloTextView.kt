package com.drabeto.vpn.common.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The app's TextView, with a switch between the normal and the medium (500) font weight. Before
 * Android 9, where weights other than normal and bold cannot be chosen, medium is drawn as a
 * slightly emboldened normal weight.
 */
open class YoloTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** Medium weight. */
    fun setMiddleWeight() {
        setWeight(MEDIUM)
    }

    /** Normal weight. */
    fun setNormalWeight() {
        setWeight(NORMAL)
    }

    private fun setWeight(weight: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            paint.isFakeBoldText = false
            typeface = Typeface.create(Typeface.DEFAULT, weight, false)
        } else {
            typeface = Typeface.DEFAULT
            paint.isFakeBoldText = weight > NORMAL
            invalidate()
        }
    }

    private companion object {
        const val NORMAL = 400
        const val MEDIUM = 500
    }
}
