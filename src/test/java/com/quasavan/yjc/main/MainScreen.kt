package com.quasavan.yjc.main

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.FileProvider
import org.robolectric.RuntimeEnvironment
import com.quasavan.weblib.JSInteraction
import com.quasavan.yjc.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** MainActivity as the page sees it: the jsInteraction bridge in, the javascript: URLs out. */
object MainScreen {
    fun open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /** FileProvider caches its roots statically: drops an earlier test's storage folder. */
    fun resetFileProvider() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()

    fun web(a: MainActivity): WebView = a.findViewById(R.id.web_view)

    /** The page calls jsInteraction.userClick(tag, data). */
    fun js(a: MainActivity, tag: String, data: String = "") {
        (shadowOf(web(a)).getJavascriptInterface("jsInteraction") as JSInteraction).userClick(tag, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun sent(a: MainActivity): String? = shadowOf(web(a)).lastLoadedUrl

    /** ToastUtil shows its text in its own view. */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.cl_text)?.text?.toString()
}
