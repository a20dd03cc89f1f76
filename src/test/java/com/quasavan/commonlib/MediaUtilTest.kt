/*
 * Checks that MediaUtil's pickers start ACTION_GET_CONTENT for openable content of the right MIME
 * type, with the request code passed in. Also checks that notifyMediaStore broadcasts one
 * media-scanner intent for a URI and nothing for null.
 */
package com.quasavan.commonlib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.quasavan.commonlib.util.MediaUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaUtilTest {
    @Test
    fun pickersAskForOpenableContentOfTheirType() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaUtil.openImageAct(act, 1)
        MediaUtil.openAudioAct(act, 2)
        MediaUtil.openVideoAct(act, 3)
        // The shadow hands back the newest start first, so the expected order runs video, audio,
        // image, the reverse of the calls.
        for ((code, type) in listOf(3 to "video/*", 2 to "audio/*", 1 to "image/*")) {
            val started = shadowOf(act).nextStartedActivityForResult
            assertEquals(code, started.requestCode)
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
            assertTrue(started.intent.hasCategory(Intent.CATEGORY_OPENABLE))
            assertEquals(type, started.intent.type)
        }
    }

    @Test
    fun notifyMediaStoreBroadcastsAScanAndIgnoresNull() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val uri = Uri.parse("file:///sdcard/a.jpg")
        MediaUtil.notifyMediaStore(act, null)
        MediaUtil.notifyMediaStore(act, uri)
        val sent = shadowOf(act.application).broadcastIntents
        // One broadcast in all: the null call sent none.
        assertEquals(1, sent.size)
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", sent[0].action)
        // The scanned URI travels as the intent's data.
        assertEquals(uri, sent[0].data)
    }
}
