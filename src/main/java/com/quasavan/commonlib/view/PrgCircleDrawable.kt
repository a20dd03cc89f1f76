/*
 * Draws an animated spinner of twelve rounded spokes 30 degrees apart with rising alpha. start()
 * runs a repeating ValueAnimator, and each update passes through onAnimationUpdate, which sets a
 * snapped angle and invalidates, so draw() rotates the whole fan by that angle; stop() cancels the
 * animator. The spoke outline lives in mPath and is rebuilt only when the size differs from mWidth
 * and mHeight.
 */
package com.quasavan.commonlib.view

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Animatable
import android.view.animation.LinearInterpolator
import kotlin.math.max
import kotlin.math.min

class PrgCircleDrawable : PaintDrawable(), Animatable, ValueAnimator.AnimatorUpdateListener {
    protected var mPath = Path()
    protected var mProgressDegree = 0
    protected var mValueAnimator: ValueAnimator? = null

    init {
        if (null == mValueAnimator) {
            // Going from 30 to 3600 over 10 seconds is one turn per second; 3600 is a whole number
            // of turns, so restarting at 30 continues without a jump.
            mValueAnimator = ValueAnimator.ofInt(30, 3600)
            mValueAnimator?.duration = 10000L
            mValueAnimator?.interpolator = LinearInterpolator()
            mValueAnimator?.repeatCount = ValueAnimator.INFINITE
            mValueAnimator?.repeatMode = ValueAnimator.RESTART
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        mProgressDegree = animation.animatedValue as Int
        // Snaps down to a multiple of 30, e.g. 59 becomes 30, so the fan advances one spoke at a
        // time.
        mProgressDegree = mProgressDegree / 30 * 30
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val width = bounds.width()
        val height = bounds.height()
        // Width 100 gives radius 5: circles at x 95 and 75 joined by a 10-tall rectangle form a
        // capsule from x 70 to 100 on the midline.
        val minCircleRadius = max(1, width / 20)
        if (mWidth != width || mHeight != height) {
            mPath.reset()
            mPath.addCircle((width - minCircleRadius).toFloat(), (height / 2).toFloat(), minCircleRadius.toFloat(), Path.Direction.CW)
            mPath.addRect((width - minCircleRadius * 5).toFloat(), ((height / 2) - minCircleRadius).toFloat(), (width - minCircleRadius).toFloat(), ((height / 2) + minCircleRadius).toFloat(), Path.Direction.CW)
            mPath.addCircle((width - minCircleRadius * 5).toFloat(), (height / 2).toFloat(), minCircleRadius.toFloat(), Path.Direction.CW)
            mWidth = width
            mHeight = height
        }
        canvas.save()
        canvas.rotate(mProgressDegree.toFloat(), (width / 2).toFloat(), (height / 2).toFloat())
        // Twelve spokes 30 degrees apart, alpha rising from 85 at i=0 to 255 at i=10 and i=11.
        for (i in 0..11) {
            val alpha = i + 5
            mPaint.setAlpha(min(255, alpha * 255 / 15))
            // Rotating before each draw puts the first spoke 30 degrees past mProgressDegree;
            // restore undoes all twelve turns.
            canvas.rotate(30f, (width / 2).toFloat(), (height / 2).toFloat())
            canvas.drawPath(mPath, mPaint)
        }
        canvas.restore()
    }

    /**
     * Size the cached mPath was built for; draw and drawRectCW both check and update it, so they
     * share one path.
     */
    protected var mWidth = 0
    protected var mHeight = 0
    fun drawRectCW(width: Int, height: Int, canvas: Canvas) {
        val minWidth = Math.min(width, height)
        val minCircleRadius = minWidth / 3
        if (mWidth != width || mHeight != height) {
            mPath.reset()
            mPath.addCircle((width / 2).toFloat(), (height / 2).toFloat(), (minCircleRadius / 2 + minCircleRadius).toFloat(), Path.Direction.CW)
            mPath.addRect(((width + minCircleRadius) / 2).toFloat(), (height / 2).toFloat(), ((width + minCircleRadius) / 2 + minCircleRadius).toFloat(), (height / 2).toFloat(), Path.Direction.CW)
            mPath.addCircle((width / 2).toFloat(), (height / 2).toFloat(), (minCircleRadius / 2).toFloat(), Path.Direction.CW)
            mWidth = width
            mHeight = height
        }
        canvas.save()
        canvas.rotate(mProgressDegree.toFloat(), (width / 2).toFloat(), (height / 2).toFloat())
        for (i in 0..11) {
            val alpha = i + 5
            mPaint.setAlpha(min(255, alpha * 255 / 15))
            canvas.rotate(30f, (width / 2).toFloat(), (height / 2).toFloat())
            canvas.drawPath(mPath, mPaint)
        }
        canvas.restore()
    }

    override fun start() {
        // The running check keeps repeated start calls from adding this listener twice; stop
        // removes it, so a restart adds exactly one.
        if (!mValueAnimator!!.isRunning) {
            mValueAnimator?.addUpdateListener(this)
            mValueAnimator?.start()
        }
    }

    override fun stop() {
        if (mValueAnimator!!.isRunning) {
            mValueAnimator?.removeAllListeners()
            mValueAnimator?.removeAllUpdateListeners()
            mValueAnimator?.cancel()
        }
    }

    override fun isRunning(): Boolean {
        return mValueAnimator!!.isRunning
    }
}
