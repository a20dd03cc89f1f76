/*
 * Tests the app's update check against ApiServer. The check made on opening offers 1.0.28, and
 * confirming it downloads the APK with a progress notification and then installs it through the
 * FileProvider. When installs are not allowed, the app first asks for the unknown-sources
 * permission. The tests also check that an answer arriving after its view has been
 * garbage-collected raises nothing, and that a manual check toasts while the automatic one stays
 * silent. start grants storage and camera, points the public Download folder into external
 * storage, and clears FileProvider's cached roots. It also records the version the server offers,
 * and restore puts that version back.
 */
package com.quasavan.yjc.main

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import apiserver.ApiServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quasavan.yjc.R
import com.quasavan.yjc.Wait
import com.quasavan.yjc.main.MainScreen.js
import com.quasavan.yjc.main.MainScreen.open
import com.quasavan.yjc.main.MainScreen.toast
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private var offered: JsonObject? = null

    @Before fun start() {
        ApiServer.start()
        // The download writes to the public Download folder, and this grant lets it do so.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // as on a device, the public Download folder lies in external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        MainScreen.resetFileProvider()
        // setVersion returns the previous value, so setting null and immediately putting that
        // value back reads the offer without changing it.
        offered = ApiServer.setVersion(null).also { ApiServer.setVersion(it) }
    }

    @After fun restore() {
        ApiServer.setVersion(offered)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Drains every queued started intent in order, so a later call returns only the activities
     * started since the previous call.
     */
    private fun started(a: Activity) = generateSequence { shadowOf(a).nextStartedActivity }.toList()

    /** The check on opening offers 1.0.28; confirming downloads it with its notification. */
    private fun download(a: MainActivity): File {
        // The prompt appears only after the network check answers, so the test waits for it.
        Wait.until { ShadowAlertDialog.getLatestAlertDialog() != null }
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(prompt).message.contains("1.0.28"))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(a.getString(R.string.ver_downloading), toast())
        val nm = shadowOf(a.getSystemService(NotificationManager::class.java))
        // single() makes the test fail if the download posts more than one notification.
        fun shown() = nm.allNotifications.single().extras
        // The text switches to the success string when the download ends, and progress then reads
        // 100 of 100.
        Wait.until { shown().getCharSequence(Notification.EXTRA_TEXT) == a.getString(R.string.app_down_suc) }
        assertEquals(100, shown().getInt(Notification.EXTRA_PROGRESS))
        assertEquals(100, shown().getInt(Notification.EXTRA_PROGRESS_MAX))
        val apk = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()!!.single()
        // The one file in Downloads must equal the APK the server hosts, byte for byte.
        assertArrayEquals(File("stubs/server/data/app-1.0.28.apk").readBytes(), apk.readBytes())
        return apk
    }

    private fun assertInstalls(install: Intent, apk: File) {
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("com.quasavan.yjc.FileProvider", install.data!!.authority)
        // FileProvider exposes the Download folder under /download, so the Uri path is that prefix
        // plus the APK's name.
        assertEquals("/download/" + apk.name, install.data!!.path)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test fun newerVersionIsDownloadedAndInstalled() {
        val a = open().get()
        // When installs are allowed, the install intent is the last activity started after the
        // download.
        shadowOf(a.packageManager).setCanRequestPackageInstalls(true)
        val apk = download(a)
        assertInstalls(started(a).last(), apk)
    }

    @Test fun missingInstallPermissionIsAskedForFirst() {
        val a = open().get()
        shadowOf(a.packageManager).setCanRequestPackageInstalls(false)
        val apk = download(a)
        // Without install permission, no ACTION_VIEW is started and the permission dialog is shown
        // instead.
        assertTrue(started(a).none { it.action == Intent.ACTION_VIEW })
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.perm_install_tittle), shadowOf(ask).title)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
        // The settings screen is opened for this app's own package.
        assertEquals("package:com.quasavan.yjc", settings.intent.dataString)
        // Drains the earlier starts so the single() below sees only what follows the settings
        // result.
        started(a)
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertInstalls(started(a).single(), apk)
    }

    /** Starts a check from a view that nothing else holds. */
    private fun checkFromAView(): MainInterface.IViewMain {
        val app = RuntimeEnvironment.getApplication()
        // The proxy view supplies a context, version code 27 and string lookup, and returns null
        // for every other method.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainInterface.IViewMain::class.java)) { _, m, args ->
            when (m.name) { "context" -> app; "appVerCode" -> 27; "getString" -> app.getString(args[0] as Int); else -> null }
        } as MainInterface.IViewMain
        // Only the view is returned, and the presenter itself is not kept.
        MainPresenter(view).checkUpdate()
        return view
    }

    @Test fun answerAfterTheViewIsGoneIsDropped() {
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            val view = WeakReference(checkFromAView())
            // Runs GC on each poll until the view is collected while the request is still in
            // flight.
            Wait.until { System.gc(); view.get() == null }
            // Waits for the HTTP exchange to end, then gives the answer 200 ms to be delivered
            // before draining the looper.
            Wait.until { ShadowLog.getLogsForTag("okhttp").any { it.msg.startsWith("<-- END HTTP") } }
            Thread.sleep(200)
            idle()
            // Any error that reached RxJava's global handler would appear in this list.
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            // Resets the hooks so the error handler does not carry over into other tests.
            RxJavaPlugins.reset()
        }
    }

    @Test fun checkSpeaksOnlyWhenAsked() {
        // With 1.0.27 offered there is nothing newer, so the check made on opening shows no toast
        // at all.
        ApiServer.setVersion(JsonParser.parseString("{\"versionCode\":27,\"versionName\":\"1.0.27\"}").asJsonObject)
        val a = open().get()
        Wait.until { ShadowLog.getLogsForTag("okhttp").any { it.msg.startsWith("<-- END HTTP") } }
        Thread.sleep(200)
        idle()
        assertEquals(0, ShadowToast.shownToastCount())
        // The same check started from the page reports that the app is up to date.
        js(a, "checkversion")
        Wait.until { toast() == a.getString(R.string.ver_latest) }
        // With no version on the server, the check ends with the error toast.
        ApiServer.setVersion(null)
        js(a, "checkversion")
        Wait.until { toast() == a.getString(R.string.ver_error) }
    }
}
