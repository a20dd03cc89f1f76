/*
 * Walks through registration against ApiServer: the login screen's link opens the role list, a
 * role opens RegisterActivity, and a successful registration opens MainActivity. The tests drive
 * the countdown for the SMS code with a TestScheduler. They read the code itself from the server's
 * console output. A lost connection is simulated by swapping every assembled BodyObservable for
 * one that fails with an IOException after 200 ms. Every RegisterActivity built through start is
 * recorded so reset can destroy it, and reset also clears every RxJavaPlugins hook.
 */
package com.quasavan.yjc.register

import android.content.Intent
import android.graphics.drawable.PictureDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.quasavan.weblib.WebFragment
import com.quasavan.yjc.R
import com.quasavan.yjc.Wait
import com.quasavan.yjc.login.LoginActivity
import com.quasavan.yjc.main.MainActivity
import com.quasavan.yjc.util.Constant
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintStream
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    @Before
    fun server() {
        ApiServer.start()
    }

    /** A started code countdown ticks on its own thread until its RegisterActivity is destroyed. */
    private val registers = mutableListOf<ActivityController<RegisterActivity>>()

    @After
    fun reset() {
        // Clears the scheduler and assembly hooks before the activities are torn down.
        RxJavaPlugins.reset()
        registers.forEach { it.pause().stop().destroy() }
    }

    /**
     * The controller is recorded before setup, so reset destroys it even when setup throws.
     */
    private fun start(intent: Intent) =
        Robolectric.buildActivity(RegisterActivity::class.java, intent).also { registers += it }.setup().get()

    /**
     * The app shows its toast text in the cl_text view of a custom layout, so the test matches on
     * that view.
     */
    private fun toasted(msg: String) = ShadowToast.showedCustomToast(msg, com.quasavan.commonlib.R.id.cl_text)

    private fun next(from: android.app.Activity): Intent {
        var next: Intent? = null
        // The next activity often starts only after a network answer, so the test polls; each poll
        // consumes one started intent.
        Wait.until { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** From the login screen's register link to the role list, loaded. */
    private fun roles(): RoleActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // tv_hint on the login screen is the register link.
        login.findViewById<View>(R.id.tv_hint).performClick()
        val role = Robolectric.buildActivity(RoleActivity::class.java, next(login)).setup().get()
        // The list is ready once both roles from the server are bound.
        Wait.until { role.findViewById<RecyclerView>(R.id.rv_role).childCount == 2 }
        return role
    }

    private fun register(): RegisterActivity {
        val role = roles()
        role.findViewById<RecyclerView>(R.id.rv_role).getChildAt(0).performClick()
        return start(next(role))
    }

    private fun RegisterActivity.text(id: Int, s: String) = findViewById<EditText>(id).setText(s)

    /** The roles show name and SVG icon; tapping one opens RegisterActivity with its id. */
    @Test
    fun roleListShowsNamesAndSvgIconsAndTapOpensRegister() {
        val role = roles()
        val rv = role.findViewById<RecyclerView>(R.id.rv_role)
        assertEquals("采购商", rv.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("供应商", rv.getChildAt(1).findViewById<TextView>(R.id.tv_title).text.toString())
        // the cross-fade leaves a TransitionDrawable whose last layer is the decoded SVG
        fun icon(i: Int) = (rv.getChildAt(i).findViewById<ImageView>(R.id.iv_icon).drawable as? TransitionDrawable)?.let {
            // Returns null until the image has loaded and the cross-fade drawable is in place.
            it.getDrawable(it.numberOfLayers - 1)
        }
        Wait.until { icon(0) is PictureDrawable && icon(1) is PictureDrawable }
        // A positive width shows that the SVG decoded to a real picture, not an empty one.
        assertTrue((icon(0) as PictureDrawable).picture.width > 0)
        assertFalse(role.progressCircle!!.isShowing())
        rv.getChildAt(1).performClick()
        val reg = next(role)
        assertEquals(RegisterActivity::class.java.name, reg.component!!.className)
        // The role's id is passed as a string extra.
        assertEquals("2", reg.getStringExtra(Constant.POS))
        assertTrue(role.isFinishing)
    }

    /** Only 11 characters enable the link; an empty answer fails; the countdown ends at 60 s. */
    @Test
    fun getCodeNeedsElevenDigitsCountsDownAndOffersAgain() {
        val clock = TestScheduler()
        // Routing computation work to the TestScheduler means the countdown moves only when the
        // test advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // New-thread work runs inline on the calling thread, so the code request completes during
        // the click.
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        val a = register()
        val link = a.findViewById<TextView>(R.id.tv_link)
        // The check counts characters, not digits: ten characters keep the link off, while
        // 138-0013-80 has eleven and turns it on.
        a.text(R.id.et_account, "1380013800")
        assertFalse(link.isEnabled)
        a.text(R.id.et_account, "138-0013-80")
        assertTrue(link.isEnabled)
        link.performClick()
        // The link stays disabled for as long as the countdown runs.
        assertFalse(link.isEnabled)
        Wait.until { toasted(a.getString(R.string.send_fail)) }
        // After 1 s the link shows 60, still disabled at 60 s, and returns to the get-code text,
        // enabled, at 61 s.
        clock.advanceTimeBy(1, SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(a.getString(R.string.reg_count_second_r, 60), link.text.toString())
        clock.advanceTimeBy(59, SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(link.isEnabled)
        clock.advanceTimeBy(1, SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(a.getString(R.string.reg_get_code), link.text.toString())
        assertTrue(link.isEnabled)
        // Once the countdown is over, a number the server accepts gets the sent toast.
        a.text(R.id.et_account, "13700000005")
        link.performClick()
        Wait.until { toasted(a.getString(R.string.sent)) }
    }

    /** With the SMS code, registering opens MainActivity on the server's URL; the account logs in. */
    @Test
    fun registerWithSmsCodeOpensMainAndNewAccountLogsIn() {
        val a = register()
        val phone = "13700000006"
        a.text(R.id.et_account, phone)
        // The server prints each SMS to stdout, so stdout is captured only around the send and
        // restored in finally.
        val out = System.out
        val printed = ByteArrayOutputStream()
        System.setOut(PrintStream(printed, true))
        try {
            a.findViewById<View>(R.id.tv_link).performClick()
            Wait.until { toasted(a.getString(R.string.sent)) }
        } finally {
            System.setOut(out)
        }
        // Takes the six-digit code printed for this phone number.
        val code = Regex("SMS to $phone: code (\\d{6})").find(printed.toString())!!.groupValues[1]
        a.text(R.id.et_code, code)
        a.text(R.id.et_company, "Acme")
        a.text(R.id.et_psw, "pw6")
        a.text(R.id.et_invite, "inv")
        a.findViewById<CheckBox>(R.id.cb_terms).performClick()
        a.findViewById<View>(R.id.btn_go).performClick()
        val main = next(a)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // MainActivity is told to open the server's index page with the phone number as the user.
        assertEquals("${ApiServer.HOST}/index.html?user=$phone", main.getStringExtra(WebFragment.CON_URL))
        assertTrue(a.isFinishing)
        // Logging in with the new phone number and password leads to the same page URL.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_account).setText(phone)
        login.findViewById<EditText>(R.id.et_psw).setText("pw6")
        login.findViewById<View>(R.id.btn_go).performClick()
        assertEquals("${ApiServer.HOST}/index.html?user=$phone", next(login).getStringExtra(WebFragment.CON_URL))
    }

    /** The terms box waits for all five fields and gates the button; refusals toast and end the progress. */
    @Test
    fun termsGateAndRefusalsWithAndWithoutServerMessage() {
        val a = register()
        val terms = a.findViewById<CheckBox>(R.id.cb_terms)
        val go = a.findViewById<View>(R.id.btn_go)
        a.text(R.id.et_account, "13700000007")
        a.text(R.id.et_code, "000000")
        a.text(R.id.et_company, "Acme")
        a.text(R.id.et_psw, "pw7")
        // With four of the five fields filled, the terms box stays disabled.
        assertFalse(terms.isEnabled)
        a.text(R.id.et_invite, "inv")
        assertTrue(terms.isEnabled)
        terms.performClick()
        assertTrue(go.isEnabled)
        // Unticking the terms disables the button again.
        terms.performClick()
        assertFalse(go.isEnabled)
        terms.performClick()
        go.performClick()
        // The server's own refusal text is shown as the toast.
        Wait.until { toasted("验证码错误") }
        assertFalse(a.progressCircle!!.isShowing())
        // the network drops: the request fails after a moment, with no answer from the server
        val offline = Observable.timer(200, MILLISECONDS).flatMap { Observable.error<Any>(IOException("offline")) }
        RxJavaPlugins.setOnObservableAssembly { if (it.javaClass.simpleName == "BodyObservable") offline else it }
        go.performClick()
        Wait.until { toasted(a.getString(R.string.reg_fail)) && !a.progressCircle!!.isShowing() }
        // tv_hint closes the register screen.
        a.findViewById<View>(R.id.tv_hint).performClick()
        assertTrue(a.isFinishing)
    }

    /** With the network down, the role list and the code request end their progress on the main thread. */
    @Test
    fun roleAndCodeRequestsThatFailCloseTheProgress() {
        val errors = mutableListOf<Throwable>()
        // Collects errors that reach RxJava's global handler, so the test can show that none
        // escaped.
        RxJavaPlugins.setErrorHandler { errors += it }
        val offline = Observable.timer(200, MILLISECONDS).flatMap { Observable.error<Any>(IOException("offline")) }
        RxJavaPlugins.setOnObservableAssembly { if (it.javaClass.simpleName == "BodyObservable") offline else it }
        // The role list, built directly with no intent, must close its progress when its request
        // fails.
        val role = Robolectric.buildActivity(RoleActivity::class.java).setup().get()
        Wait.until { !role.progressCircle!!.isShowing() }
        // RegisterActivity is started directly with role 1 so the code request goes out while the
        // network is down.
        val a = start(Intent().putExtra(Constant.POS, "1"))
        a.text(R.id.et_account, "13700000008")
        a.findViewById<View>(R.id.tv_link).performClick()
        Wait.until { toasted(a.getString(R.string.send_fail)) && !a.progressCircle!!.isShowing() }
        assertEquals(emptyList<Throwable>(), errors)
    }
}
