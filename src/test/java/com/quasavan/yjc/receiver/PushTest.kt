/*
 * Checks that a JPush notification-opened broadcast starts MainActivity with the push extras under
 * Constant.MSG. MainActivity then passes the message to the page as window.jpCallBack(3, …), once,
 * after the first page finishes loading. A message that arrives by newIntent while the activity is
 * open goes to the page straight away. A separate test checks that the jpushtag command sets the
 * JPush alias, as seen in the JPush log.
 */
package com.quasavan.yjc.receiver

import android.content.Intent
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.quasavan.yjc.main.MainActivity
import com.quasavan.yjc.main.MainScreen.js
import com.quasavan.yjc.main.MainScreen.open
import com.quasavan.yjc.main.MainScreen.sent
import com.quasavan.yjc.main.MainScreen.web
import com.quasavan.yjc.util.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The push service tells CargoMsgReceiver a notification was opened; returns the activity it started. */
    private fun opened(extras: String): Intent {
        // The broadcast is limited to the app's package, so it reaches the app's own receiver.
        app.sendBroadcast(Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_EVENT, JPushInterface.EVENT_NOTIFICATION_OPENED)
            .putExtra(JPushInterface.EXTRA_EXTRAS, extras))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test fun openedMessageReachesPageOnceLoaded() {
        val start = opened("{\"t\":\"it's\"}")
        assertEquals(MainActivity::class.java.name, start.component!!.className)
        assertEquals("{\"t\":\"it's\"}", start.getStringExtra(Constant.MSG))
        val main = open(start)
        val web = web(main.get())
        // Before any page has finished loading, nothing javascript: has been sent.
        assertFalse(sent(main.get())!!.startsWith("javascript:"))
        shadowOf(web).webViewClient.onPageFinished(web, web.url)
        // The apostrophe in the extras is escaped as \' inside the single-quoted JS argument.
        assertEquals("javascript:window.jpCallBack(3,'{\"t\":\"it\\'s\"}')", sent(main.get()))
        // the message is handed on once, not again with every later page
        web.loadUrl("http://api.shop.example/b.html")
        shadowOf(web).webViewClient.onPageFinished(web, web.url)
        // The last URL is still the page itself, so the second page finish sent nothing.
        assertEquals("http://api.shop.example/b.html", sent(main.get()))
        // This message arrives by newIntent while the activity is already open, and goes to the
        // page without waiting for a page finish.
        main.newIntent(opened("second"))
        assertEquals("javascript:window.jpCallBack(3,'second')", sent(main.get()))
    }

    @Test fun jpushtagSetsAlias() {
        js(open().get(), "jpushtag", "13800138000")
        // The alias result is only visible in JPush's log output, so the test searches that.
        assertTrue(ShadowLog.getLogsForTag("JPush").any {
            it.msg.startsWith("onAliasOperatorResult") && it.msg.contains("alias='13800138000'")
        })
    }
}
