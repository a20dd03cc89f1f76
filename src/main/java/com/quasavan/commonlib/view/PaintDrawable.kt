/*
 * Base Drawable that shares one Paint with subclasses: setColor, setAlpha and setColorFilter write
 * into it, and draw() only configures it as an antialiased gray fill without painting anything.
 */
package com.quasavan.commonlib.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

open class PaintDrawable : Drawable() {
    protected var mPaint = Paint()
    override fun draw(canvas: Canvas) {
        mPaint.setStyle(Paint.Style.FILL)
        mPaint.setAntiAlias(true)
        mPaint.setColor(0xffAAAAAA.toInt())
    }

    fun setColor(color: Int) {
        mPaint.setColor(color)
    }

    override fun setAlpha(alpha: Int) {
        mPaint.setAlpha(alpha)
    }

    /**
     * Reported as translucent whatever the alpha is.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(cf: ColorFilter?) {
        mPaint.setColorFilter(cf)
    }
}
