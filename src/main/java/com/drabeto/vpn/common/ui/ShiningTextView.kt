/*
 * Animates a sweeping three-stop horizontal gradient across the text. onSizeChanged builds a
 * gradient as wide as the first nonzero width and sets it as the text paint's shader. It also
 * creates the matrix that onDraw needs. Each onDraw shifts that matrix, applies it to the
 * gradient, and schedules another draw 100 ms later, so the sweep repeats for as long as the view
 * keeps drawing. Before onSizeChanged runs, onDraw only draws the plain text.
 */
package com.drabeto.vpn.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet

class ShiningTextView(context: Context, attributeSet: AttributeSet?) :
    YoloTextView(context, attributeSet) {

    private var mPaint: Paint? = null
    private var mLinearGradient: LinearGradient? = null
    private var mGradientMatrix: Matrix? = null
    private var mViewWidth = 0
    private var mTranslate = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mGradientMatrix?.let {
            // Move the gradient a fifth of the width per frame, wrapping back to the left edge
            mTranslate += mViewWidth / 5
            // Example: with a width of 200, the offset steps 40, 80 and so on up to 400. The next
            // step gives 440, which exceeds 400 and jumps back to -200.
            if (mTranslate > 2 * mViewWidth) {
                mTranslate = -mViewWidth
            }
            it.setTranslate(mTranslate.toFloat(), 0f)
            mLinearGradient?.setLocalMatrix(mGradientMatrix)
            // Each 100 ms redraw moves the gradient one step, giving about ten steps a second.
            postInvalidateDelayed(100)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The width is captured only once, so later size changes rebuild the gradient at the first
        // width.
        if (mViewWidth == 0) {
            mViewWidth = w
        }
        if (mViewWidth > 0) {
            // The shader is attached only once the width is positive; the matrix is created either
            // way.
            mPaint = paint
        }
        val gold = Color.parseColor("#FDDF61")
        val white = Color.parseColor("#ffffff")
        mLinearGradient = LinearGradient(
            0f,
            0f,
            mViewWidth.toFloat(),
            0f,
            intArrayOf(gold, white, gold),
            null,
            Shader.TileMode.CLAMP
        )
        mPaint?.shader = mLinearGradient
        mGradientMatrix = Matrix()
    }
}
