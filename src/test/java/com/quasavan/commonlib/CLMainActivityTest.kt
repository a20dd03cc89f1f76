/*
 * Checks that CLMainActivity opens with a ProgressCircle dialog a quarter of the screen wide, and
 * that showHint and setHint drive the dialog's text view.
 */
package com.quasavan.commonlib

import android.widget.TextView
import com.quasavan.commonlib.dialog.ProgressCircle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CLMainActivityTest {
    @Test
    fun opensWithProgressCircleAQuarterOfTheScreenWide() {
        val act = Robolectric.buildActivity(CLMainActivity::class.java).setup().get()
        val prog = act.supportFragmentManager.findFragmentByTag("ProgressCircle") as ProgressCircle
        assertTrue(prog.isShowing())
        val width = act.resources.displayMetrics.widthPixels
        // For example, a 480 px wide screen gives a 120 px dialog; toInt drops any fraction.
        assertEquals((width * 0.25f).toInt(), prog.dialog!!.window!!.attributes.width)
    }

    @Test
    fun showHintShowsTheHintAndSetHintChangesIt() {
        val act = Robolectric.buildActivity(CLMainActivity::class.java).setup().get()
        val prog = ProgressCircle()
        prog.showHint(act.supportFragmentManager, "Loading")
        // Idling lets the fragment transaction run, so the dialog and its view exist.
        ShadowLooper.idleMainLooper()
        val tv = prog.dialog!!.findViewById<TextView>(R.id.cl_tv_text)
        assertTrue(prog.isShowing())
        assertEquals("Loading", tv.text.toString())
        // setHint changes the TextView already on screen, with no looper idle needed.
        prog.setHint("Saving")
        assertEquals("Saving", tv.text.toString())
    }
}
