/*
 * Checks that LogUtil.saveLog appends both plain text and throwables to the day's log file in the
 * app's external files. For a throwable it must write the exception, its cause chain and its stack
 * frames.
 */
package com.quasavan.commonlib

import android.os.Environment
import com.quasavan.commonlib.util.LogUtil
import com.quasavan.yjc.Wait
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LogUtilTest {
    @Test
    fun saveLogAppendsToTheDaysFileWithTheStackAndCauses() {
        // Marks external storage as mounted before anything writes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val ctx = RuntimeEnvironment.getApplication()
        // The name is log, then the date as yyyyMMdd, then .txt.
        val file = File(ctx.getExternalFilesDir("log"), "log" + SimpleDateFormat("yyyyMMdd").format(Date()) + ".txt")
        LogUtil.saveLog(ctx, "first line")
        // Polls until the text shows up in the file.
        Wait.until { file.exists() && file.readText().contains("first line") }
        LogUtil.saveLog(ctx, RuntimeException("outer", IllegalStateException("inner")))
        // The cause must appear as a line of its own.
        Wait.until { file.readText().lines().contains("java.lang.IllegalStateException: inner") }
        val text = file.readText()
        assertTrue(text.contains("first line") && text.contains("java.lang.RuntimeException: outer"))
        assertTrue(text.contains("at com.quasavan.commonlib.LogUtilTest"))
    }
}
