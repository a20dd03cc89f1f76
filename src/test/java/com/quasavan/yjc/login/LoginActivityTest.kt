/*
 * Exercises LoginActivity end to end against the local API server and the GreenDao account store.
 * It covers restoring the last saved account, enabling the login button, logging in to
 * MainActivity, a wrong password, a dead server, and the phone drop-down. Accounts are seeded
 * through save, and every asynchronous step is awaited with Wait.until. The dead-server test stops
 * the server and swaps the global RxJava and thread error handlers, restoring all three in its
 * finally block.
 */
package com.quasavan.yjc.login

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.quasavan.weblib.WebFragment
import com.quasavan.yjc.CargoApp
import com.quasavan.yjc.R
import com.quasavan.yjc.Wait
import com.quasavan.yjc.bean.CargoAccount
import com.quasavan.yjc.dao.GreenDaoHelper
import com.quasavan.yjc.listener.SimpleCargoAccountListener
import com.quasavan.yjc.main.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun server() {
        ApiServer.start()
    }

    private fun start() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private fun LoginActivity.phone() = findViewById<EditText>(R.id.et_account)
    private fun LoginActivity.psw() = findViewById<EditText>(R.id.et_psw)

    /**
     * Saves one account through GreenDaoHelper and blocks until onCargoAccountSaved fires, so the
     * row exists before the activity starts.
     */
    private fun save(phone: String, psw: String, time: Long) {
        var saved = false
        val listener = object : SimpleCargoAccountListener() {
            override fun onCargoAccountSaved(result: Long) { saved = true }
        }
        // The time argument decides which account counts as last: the one saved with 2 is filled
        // in over the one saved with 1.
        GreenDaoHelper.getInstance().saveCargoAccount(CargoAccount(null, phone, psw, time), listener)
        Wait.until { saved }
    }

    /** CargoApp starts, the last saved account is filled in; the button needs both fields. */
    @Test
    fun startFillsLastAccountAndButtonNeedsBothFields() {
        save("13800138000", "old", 1)
        save("13912345678", "secret", 2)
        val a = start()
        assertTrue(a.application is CargoApp)
        // The saved account is filled in asynchronously, so the test waits on the password field.
        Wait.until { a.psw().text.toString() == "secret" }
        assertEquals("13912345678", a.phone().text.toString())
        val btn = a.findViewById<Button>(R.id.btn_go)
        assertTrue(btn.isEnabled)
        // An enabled button has the green background, a disabled one the gray.
        assertEquals(R.drawable.shape_green_corner, shadowOf(btn.background).createdFromResId)
        a.psw().setText("")
        assertFalse(btn.isEnabled)
        assertEquals(R.drawable.shape_gray_corner, shadowOf(btn.background).createdFromResId)
        // An empty phone with a password present must also disable the button.
        a.phone().setText("")
        a.psw().setText("1")
        assertFalse(btn.isEnabled)
    }

    /** Logging in opens MainActivity on the server's URL and saves the account. */
    @Test
    fun loginOpensMainOnServerUrlAndSavesAccount() {
        val a = start()
        a.phone().setText("13800138000")
        a.psw().setText("123456")
        a.findViewById<View>(R.id.btn_go).performClick()
        System.gc() // nothing but the pending call holds the presenter's listener
        var next: android.content.Intent? = null
        Wait.until { shadowOf(a).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // MainActivity gets the server's index URL with the phone as the user parameter.
        assertEquals("${ApiServer.HOST}/index.html?user=13800138000", next!!.getStringExtra(WebFragment.CON_URL))
        assertTrue(a.isFinishing)
        // Starting MainActivity from that intent loads the same URL into its WebView.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val web = main.findViewById<WebView>(R.id.web_view)
        assertEquals("${ApiServer.HOST}/index.html?user=13800138000", shadowOf(web).lastLoadedUrl)
        // A fresh LoginActivity shows the account just used, proving that login saved it.
        val again = start()
        Wait.until { again.psw().text.toString() == "123456" }
        assertEquals("13800138000", again.phone().text.toString())
    }

    @Test
    fun wrongPasswordToastsServerMessage() {
        val a = start()
        a.phone().setText("13800138000")
        a.psw().setText("654321")
        a.findViewById<View>(R.id.btn_go).performClick()
        // Waits for the server's error message in the custom toast.
        Wait.until { ShadowToast.showedCustomToast("账号或密码错误", com.quasavan.commonlib.R.id.cl_text) }
        assertNull(shadowOf(a).nextStartedActivity)
        // No navigation happens, and the phone field is enabled again for another try.
        assertTrue(a.phone().isEnabled)
    }

    /** With the server not answering, the failure comes on the main thread: toasted, progress closed, nothing thrown. */
    @Test
    fun loginWithServerDownToastsFailureAndClosesProgress() {
        val errors = mutableListOf<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // Collects any error routed to RxJava's global handler or thrown on the main thread, so
        // the test can assert there were none.
        RxJavaPlugins.setErrorHandler { errors += it }
        main.setUncaughtExceptionHandler { _, e -> errors += e }
        // The server is started, stopped at once and its static field cleared, so nothing answers
        // the login request.
        ApiServer.start().stop(0)
        ReflectionHelpers.setStaticField(ApiServer::class.java, "server", null)
        try {
            val a = start()
            a.phone().setText("13800138000")
            a.psw().setText("123456")
            a.findViewById<View>(R.id.btn_go).performClick()
            Wait.until { ShadowToast.showedCustomToast(a.getString(R.string.login_fail), com.quasavan.commonlib.R.id.cl_text) }
            assertFalse(a.progressCircle!!.isShowing())
            assertTrue(a.phone().isEnabled)
            // Empty: the failure was handled rather than leaked to RxJava or the thread.
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            // Restores the global handlers and restarts the server for the tests that follow.
            RxJavaPlugins.reset()
            main.uncaughtExceptionHandler = handler
            ApiServer.start()
        }
    }

    /** Saving a phone again updates its row; typing part of a phone lists the matches. */
    @Test
    fun dropDownListsMatchingAccountsOnePerPhoneAndPickFills() {
        save("13800138000", "old", 1)
        save("13812345678", "pw2", 2)
        save("13900000000", "pw3", 3)
        // A second save for 13800138000 updates its row, so 138 matches two accounts, not three.
        save("13800138000", "123456", 4)
        val a = start()
        Wait.until { a.psw().text.toString() == "123456" }
        a.phone().requestFocus()
        a.phone().setText("138")
        // popupWindow is private, so it is read by reflection.
        val popup = ReflectionHelpers.getField<PopupWindow>(a, "popupWindow")
        val rv = popup.contentView as RecyclerView
        Wait.until { popup.isShowing && rv.childCount == 2 }
        a.psw().setText("")
        // The second row is 13812345678; picking it closes the popup and fills both fields.
        rv.getChildAt(1).performClick()
        assertFalse(popup.isShowing)
        assertEquals("13812345678", a.phone().text.toString())
        assertEquals("pw2", a.psw().text.toString())
        // 1380 matches only 13800138000, and its password is the one from the later save.
        a.phone().setText("1380")
        Wait.until { popup.isShowing && rv.childCount == 1 }
        rv.getChildAt(0).performClick()
        assertEquals("123456", a.psw().text.toString())
    }
}
