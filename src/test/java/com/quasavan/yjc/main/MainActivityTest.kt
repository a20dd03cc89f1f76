/*
 * Runs MainActivity under Robolectric against the local ApiServer and plays the web page's part:
 * it calls the JSInteraction object that the activity registered on the WebView, and it reads the
 * shadow's lastLoadedUrl to see the javascript: callbacks sent back. Each test opens a fresh
 * activity on the CON_URL intent after the server is started and the offered version is pinned.
 * restore puts back whatever version was offered before. The photo tests answer the
 * camera-or-gallery dialog through choose, return results with receiveResult, and then poll until
 * a CallBack(5) payload matches a compressed file in the temp folder.
 */
package com.quasavan.yjc.main

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quasavan.weblib.JSInteraction
import com.quasavan.weblib.WebFragment
import com.quasavan.yjc.BuildConfig
import com.quasavan.yjc.R
import com.quasavan.yjc.Wait
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.lang.reflect.Proxy
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The activity loads this URL during setup, and the splash test checks that it is the first
     * URL loaded.
     */
    private val url = "http://api.shop.example/index.html?user=13800138000"
    /**
     * Holds what setVersion returned, so restore can hand the same value back after each test.
     */
    private var oldVersion: JsonObject? = null
    private lateinit var act: MainActivity
    private lateinit var web: WebView
    /**
     * Re-reads the shadow on every access, so it always reflects the current WebView.
     */
    private val page get() = shadowOf(web)
    /**
     * Calls on this object stand in for the page calling window.jsInteraction.
     */
    private val js get() = page.getJavascriptInterface("jsInteraction") as JSInteraction

    @Before
    fun start() {
        // The server has to be running before setup, because the activity can query it as soon as
        // it opens.
        apiserver.ApiServer.start()
        // Without this reset, FileProvider could still map paths to an earlier test's storage
        // folder.
        MainScreen.resetFileProvider()
        // the installed version is the latest, so no update prompt gets in the way
        oldVersion = apiserver.ApiServer.setVersion(
            JsonParser.parseString("{\"versionCode\":27,\"versionName\":\"1.0.27\"}").asJsonObject)
        val intent = Intent().putExtra(WebFragment.CON_URL, url)
        // setup() runs create, start and resume, so the WebView is loaded before the test body
        // begins.
        act = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        web = act.findViewById(com.quasavan.weblib.R.id.web_view)
    }

    @After
    fun restore() {
        apiserver.ApiServer.setVersion(oldVersion)
    }

    /**
     * Runs every task queued on the main looper, so posted UI changes take effect before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles first so that a posted show or dismiss of progressCircle has already run when it is
     * read.
     */
    private fun busy(): Boolean {
        idle()
        return act.progressCircle!!.isShowing()
    }

    @Test
    fun splashThenPageWithProgress() {
        assertEquals(url, page.lastLoadedUrl)
        val splash = act.findViewById<View>(R.id.iv_img)
        // While the splash covers the screen, a started page does not show the progress circle.
        page.webViewClient.onPageStarted(web, url, null)
        assertEquals(View.VISIBLE, splash.visibility)
        assertFalse(busy())
        // After 3 s of looper time the splash is gone, and the page that is still loading now
        // shows the circle.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(View.GONE, splash.visibility)
        assertTrue(busy())
        page.webViewClient.onPageFinished(web, url)
        assertFalse(busy())
        // Once the splash is gone, every new page start shows the circle again.
        page.webViewClient.onPageStarted(web, url, null)
        assertTrue(busy())
    }

    @Test
    fun pageErrorShowsPanelThatReloads() {
        // Lets the splash time out first, so the error panel is the only thing being checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // This proxy request answers true to isForMainFrame and null to everything else, so the
        // error is treated as coming from the main frame.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java))
        { _, m, _ -> if (m.name == "isForMainFrame") true else null } as WebResourceRequest
        // The error response carries no body stream, and only its arrival matters here.
        page.webViewClient.onReceivedHttpError(web, request, WebResourceResponse("text/html", "utf-8", null))
        val panel = act.findViewById<View>(R.id.container)
        assertEquals(View.VISIBLE, panel.visibility)
        assertFalse(busy())
        // Retry calls reload exactly once and hides the panel again.
        act.findViewById<View>(R.id.btn_go).performClick()
        assertEquals(1, page.reloadInvocations)
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun backGoesBackInHistoryThenLeaves() {
        // With two history entries, the first back press goes back one page and the activity stays
        // open.
        page.pushEntryToHistory(url)
        page.pushEntryToHistory("$url#/order")
        act.onBackPressed()
        assertEquals(url, web.url)
        assertFalse(act.isFinishing)
        // With no history left, back finishes the activity.
        act.onBackPressed()
        assertTrue(act.isFinishing)
    }

    @Test
    fun bridgeCommands() {
        // Each command answers through window.CallBack, with a leading code that differs by
        // command: 1 for version and 0 for location.
        js.userClick("version", null)
        assertEquals("javascript:window.CallBack(1, '1.0.27')", page.lastLoadedUrl)
        js.userClick("location", null)
        assertEquals("javascript:window.CallBack(0, '测试深圳')", page.lastLoadedUrl)
        js.userClick("loading", null)
        assertTrue(busy())
        js.userClick("closeloading", null)
        assertFalse(busy())
        // The goweb argument is URL-decoded before loading, so %3F and %3D become ? and =.
        js.userClick("goweb", "http://api.shop.example/a.html%3Fx%3D1")
        assertEquals("http://api.shop.example/a.html?x=1", page.lastLoadedUrl)
        // An empty goweb argument falls back to BuildConfig.WEB_URL's index page with a _v= query
        // and the #/login route.
        js.userClick("goweb", "")
        assertTrue(page.lastLoadedUrl.startsWith(BuildConfig.WEB_URL + "/index.html?_v="))
        assertTrue(page.lastLoadedUrl.endsWith("#/login"))
        // A cookie is set here so the test can see that clear removes cookies as well as clearing
        // the WebView cache.
        CookieManager.getInstance().setCookie(url, "sid=1")
        js.userClick("clear", null)
        assertTrue(page.wasClearCacheCalled())
        assertNull(CookieManager.getInstance().getCookie(url))
    }

    @Test
    fun setkeyThenGetkeyEscapesAndMissingKeySendsNothing() {
        // The raw JSON value decodes to a'b\c, and the getkey "value" field names the JS function
        // that receives the answer.
        js.userClick("setkey", """{"key":"tok","value":"a'b\\c"}""")
        js.userClick("getkey", """{"key":"tok","value":"show"}""")
        // The stored text comes back with ' escaped as \' and \ escaped as \\, so it stays a valid
        // JS string literal.
        assertEquals("javascript:show('a\\'b\\\\c')", page.lastLoadedUrl)
        js.userClick("getkey", """{"key":"none","value":"show"}""")
        // An unknown key sends nothing, which is why the last URL is still the previous call.
        assertEquals("javascript:show('a\\'b\\\\c')", page.lastLoadedUrl)
    }

    /**
     * Writes a black square PNG of the given size, creating its parent folders first.
     */
    private fun png(file: File, size: Int): File {
        file.parentFile!!.mkdirs()
        ImageIO.write(BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file)
        return file
    }

    /** Picks a button of the camera-or-gallery dialog; the intent the app then starts. */
    private fun choose(which: Int): Intent {
        // Idles first so the dialog posted by the photograph command exists before its button is
        // pressed.
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
        return shadowOf(act).nextStartedActivityForResult.intent
    }

    /** The page got window.CallBack(5, …) carrying a file Tiny wrote. */
    private fun sentCompressed(): Boolean {
        // Returns false until the last URL is a CallBack(5, '…') call, for example while
        // about:blank is showing.
        val b64 = Regex("javascript:window.CallBack\\(5, '(.+)'\\)").matchEntire(page.lastLoadedUrl)
            ?.groupValues?.get(1) ?: return false
        // The decoded payload must byte-match some file in the temp folder whose name starts with
        // tiny.
        val bytes = Base64.getDecoder().decode(b64)
        return File(System.getProperty("java.io.tmpdir")).listFiles { f -> f.name.startsWith("tiny") }!!
            .any { it.readBytes().contentEquals(bytes) }
    }

    @Test
    fun photographFromGalleryThenCamera() {
        js.userClick("photograph", null)
        // The first round returns OK with an empty intent, and the second request must still work
        // after that.
        shadowOf(act).receiveResult(choose(DialogInterface.BUTTON_NEGATIVE), Activity.RESULT_OK, Intent())
        js.userClick("photograph", null)
        val pick = choose(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The picked image is served through the app's FileProvider authority, as a gallery would
        // return a content Uri.
        val img = png(File(act.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "g.png"), 8)
        val content = FileProvider.getUriForFile(act, "com.quasavan.yjc.FileProvider", img)
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, Intent().setData(content))
        Wait.until { sentCompressed() }
        // Loading about:blank clears the earlier CallBack(5), so the next match can only come from
        // the camera path.
        web.loadUrl("about:blank")

        // CAMERA is granted so the positive button goes straight to ACTION_IMAGE_CAPTURE.
        shadowOf(act.application).grantPermissions(Manifest.permission.CAMERA)
        js.userClick("photograph", null)
        val shot = choose(DialogInterface.BUTTON_POSITIVE)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        // The camera writes to the app's EXTRA_OUTPUT Uri, so the test places a 16 px PNG under
        // that Uri's last segment and returns a null intent.
        val out = shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        png(File(act.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.lastPathSegment!!), 16)
        shadowOf(act).receiveResult(shot, Activity.RESULT_OK, null)
        Wait.until { sentCompressed() }
    }

    @Test
    fun pageFileChooserGetsPickedUriOrNull() {
        // Records each callback value as a list, or null when the chooser delivered null.
        val got = mutableListOf<List<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { got.add(it?.toList()) }
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent(): Intent? = null
        }
        val uri = Uri.parse("content://media/external/images/media/7")
        js.userClick("photograph", null)
        // A photograph request cancelled here must not feed the page's file callback registered
        // later.
        shadowOf(act).receiveResult(choose(DialogInterface.BUTTON_NEGATIVE), Activity.RESULT_CANCELED, null)
        page.webChromeClient.onShowFileChooser(web, callback, params)
        // An OK result with data delivers [uri], a cancel delivers null, and cancelling the dialog
        // itself delivers null, in that order.
        shadowOf(act).receiveResult(choose(DialogInterface.BUTTON_NEGATIVE), Activity.RESULT_OK, Intent().setData(uri))
        page.webChromeClient.onShowFileChooser(web, callback, params)
        shadowOf(act).receiveResult(choose(DialogInterface.BUTTON_NEGATIVE), Activity.RESULT_CANCELED, null)
        page.webChromeClient.onShowFileChooser(web, callback, params)
        idle()
        ShadowDialog.getLatestDialog().cancel()
        idle()
        assertEquals(listOf(listOf(uri), null, null), got)
    }
}
