package com.quasavan.yjc

import android.os.Looper
import org.robolectric.Shadows.shadowOf

object Wait {
    /**
     * Runs the main looper until cond holds, while RxJava, Glide and the API server work on their
     * own threads.
     */
    fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
