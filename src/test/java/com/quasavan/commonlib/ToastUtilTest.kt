/*
 * Checks that ToastUtil shows its text in the custom toast view and skips empty text.
 */
package com.quasavan.commonlib

import android.widget.TextView
import com.quasavan.commonlib.util.ToastUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastUtilTest {
    companion object {
        /**
         * Reads the text from the toast's custom view; BaseActivityTest uses this too.
         */
        fun latestToastText() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.cl_text).text.toString()
    }

    @Test
    fun showsTheTextAndIgnoresEmptyText() {
        ToastUtil.toastl("Saved")
        assertEquals("Saved", latestToastText())
        assertEquals(1, ShadowToast.shownToastCount())
        // Empty text shows no toast, so the count stays at 1.
        ToastUtil.toasts("")
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
