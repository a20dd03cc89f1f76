/*
 * Robolectric tests on a ScannerActivity for behaviour it gets from its base class. They cover the
 * double-press exit, the progress circle that must be initialised before it can show, and the
 * update prompt that needs a download URL.
 */
package com.quasavan.commonlib

import android.os.Looper
import com.quasavan.commonlib.dialog.ProgressCircle
import com.quasavan.yjc.scan.ScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.quasavan.commonlib.base"])
class BaseActivityTest {
    private fun scanner() = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()

    @Test
    fun click2ExitToastsFirstAndFinishesOnASecondPressWithin2s() {
        val act = scanner()
        // Moves the clock well past its start, so the first press cannot fall within two seconds
        // of time zero.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        act.click2Exit()
        assertEquals(act.getString(R.string.click_2_exit), ToastUtilTest.latestToastText())
        assertFalse(act.isFinishing)
        // 2500 ms after the first press is outside the two-second window, so this press counts
        // only as a new first press.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500))
        act.click2Exit()
        assertFalse(act.isFinishing)
        // 1500 ms after the previous press is inside the window, so this press finishes the
        // activity.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        act.click2Exit()
        assertTrue(act.isFinishing)
    }

    @Test
    fun showProgressNeedsInitProgress() {
        val act = scanner()
        // Before initProgress nothing is shown, even after the main looper runs.
        act.showProgress()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(act.supportFragmentManager.findFragmentByTag("ProgressCircle"))
        act.initProgress()
        act.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((act.supportFragmentManager.findFragmentByTag("ProgressCircle") as ProgressCircle).isShowing())
        act.done()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(act.progressCircle!!.isShowing())
    }

    @Test
    fun promptUpdateShowsNothingWithoutUrl() {
        val act = scanner()
        // Empty and null URLs both leave no dialog; a real URL opens one.
        act.promptUpdate("", "1.0.28", 0)
        act.promptUpdate(null, "1.0.28", 0)
        assertNull(ShadowDialog.getLatestDialog())
        act.promptUpdate("http://api.shop.example/files/app-1.0.28.apk", "1.0.28", 0)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
