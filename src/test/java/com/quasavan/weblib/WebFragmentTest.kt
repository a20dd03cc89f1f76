/*
 * Drives WebFragment inside a bare FragmentActivity. The first test walks one fragment, in order,
 * through loading the decoded URL with its title bar, the back icon, and clearCache. The second
 * installs a WebListener and calls the WebViewClient's shouldOverrideUrlLoading through both
 * overloads, to see how links are split between the WebView and the listener.
 */
package com.quasavan.weblib

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {
    @Test
    fun loadsTheUrlShowsTheTitleBackHidesItAndClearCacheClears() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The URL is passed percent-encoded; the fragment decodes it before loading.
        val frag = WebFragment.newInstance("http%3A%2F%2Fapi.shop.example%2Fa.html", "Shop")
        // commitNow makes the fragment's view exist before the next line reads it.
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        val root = frag.view!!
        val web = root.findViewById<WebView>(R.id.web_view)
        val bar = root.findViewById<View>(R.id.rl_top)
        assertEquals("http://api.shop.example/a.html", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("Shop", root.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())

        // Two history entries give the WebView somewhere to go back to.
        shadowOf(web).pushEntryToHistory("http://api.shop.example/a.html")
        shadowOf(web).pushEntryToHistory("http://api.shop.example/b.html")
        assertTrue(frag.canGoBack())
        // The back icon hides the title bar and steps back once, from b.html to a.html.
        root.findViewById<View>(R.id.iv_icon).performClick()
        assertEquals(View.GONE, bar.visibility)
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals("http://api.shop.example/a.html", web.url)

        // A cookie is set first, so the test can see clearCache remove cookies as well as the
        // cache.
        CookieManager.getInstance().setCookie("http://api.shop.example", "sid=1")
        frag.clearCache()
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(web).wasClearCacheCalled())
        assertNull(CookieManager.getInstance().getCookie("http://api.shop.example"))
    }

    @Test
    fun linkWithOwnSchemeGoesToTheListenerOnAnHttpPage() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The title is empty here; this test looks only at link routing.
        val frag = WebFragment.newInstance("http://api.shop.example/a.html", "")
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        val cmds = mutableListOf<String?>()
        frag.setWebListener(object : WebListener {
            override fun pageStartLoading() {}
            override fun pageLoadingError() {}
            override fun pageFinishLoading() {}
            override fun onUrlCmdLoading(url: String?) { cmds += url }
            override fun onJsCallback(tag: String?, data: String?, title: String?) {}
        })
        val web = frag.view!!.findViewById<WebView>(R.id.web_view)
        val client = shadowOf(web).webViewClient
        // Builds a WebResourceRequest whose getUrl returns the given URL and whose other methods
        // return null.
        fun request(url: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java))
        { _, m, _ -> if (m.name == "getUrl") Uri.parse(url) else null } as WebResourceRequest
        // Non-http schemes such as tel and app are consumed (true) and passed to onUrlCmdLoading.
        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:10086")))
        assertTrue(client.shouldOverrideUrlLoading(web, "app://pay"))
        // http links return false, leaving the WebView to load them, and reach no listener.
        assertFalse(client.shouldOverrideUrlLoading(web, request("http://api.shop.example/b.html")))
        assertFalse(client.shouldOverrideUrlLoading(web, "http://api.shop.example/c.html"))
        // Across both overloads, only the two non-http URLs are reported, in call order.
        assertEquals(listOf("tel:10086", "app://pay"), cmds)
    }
}
