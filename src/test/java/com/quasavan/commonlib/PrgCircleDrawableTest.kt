/*
 * Checks that PrgCircleDrawable starts and stops. It also checks that a draw after an animator
 * update rotates once to the snapped angle, then draws twelve spokes 30 degrees apart, fading in.
 */
package com.quasavan.commonlib

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.quasavan.commonlib.view.PrgCircleDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrgCircleDrawableTest {
    /**
     * Canvas that records each rotate angle and each drawPath's paint alpha instead of drawing.
     */
    private class Recorder : Canvas() {
        val rotations = mutableListOf<Float>()
        val alphas = mutableListOf<Int>()
        override fun rotate(degrees: Float) { rotations += degrees }
        override fun drawPath(path: Path, paint: Paint) { alphas += paint.alpha }
    }

    @Test
    fun startsStopsAndDrawsTwelveSpokesSnappedToSpokeSteps() {
        val d = PrgCircleDrawable()
        d.setBounds(0, 0, 200, 200)
        d.start()
        assertTrue(d.isRunning)
        // An animator fixed at 47 feeds the update; 47 snaps down to 30, the nearest lower
        // multiple of 360 / 12.
        d.onAnimationUpdate(ValueAnimator.ofInt(47, 47).apply { currentPlayTime = 0 })
        val c = Recorder()
        d.draw(c)
        assertEquals(listOf(30f) + List(12) { 30f }, c.rotations)
        assertEquals(12, c.alphas.size)
        // Alpha climbs from 85 on the first spoke to 255 on the last.
        assertEquals(85, c.alphas[0])
        assertEquals(255, c.alphas[11])
        d.stop()
        assertFalse(d.isRunning)
    }
}
