/*
 * Hosts a WebView inside a Fragment and connects it to a host app through a WebListener, which
 * receives page start and finish, main-frame load errors, non-http link taps and calls made from
 * the page's window.jsInteraction object. initView builds the views and WebView settings during
 * onCreateView, and onViewCreated then loads the URL and title stored by newInstance. A page file
 * input, or a direct uploadPicture call, opens a camera-or-gallery dialog. The picked Uri comes
 * back through onActivityResult and goes either to a ChooseImgListener or to the pending WebView
 * upload callback. setWebListener must be called before the first page event, because webListener
 * is lateinit and reading it earlier throws.
 */
package com.quasavan.weblib

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import java.io.File
import java.net.URLDecoder
import java.util.UUID

import kotlin.jvm.JvmStatic

class WebFragment : Fragment(), View.OnClickListener {

    fun setWebListener(listener: WebListener) {
        webListener = listener
    }


    companion object {
        @JvmStatic
        fun newInstance(url: String?, title: String?): WebFragment {
            // The url and title travel in the arguments Bundle, so they survive fragment
            // recreation and are read back in onViewCreated.
            return WebFragment().apply {
                arguments = Bundle().apply {
                    putString(CON_URL, url)
                    putString(CON_TITLE, title)
                }
            }
        }

        val CON_URL = "con_url"
        val CON_TITLE = "con_title"
    }

    interface ChooseImgListener {
        fun onImgPicked(uri: Uri, camera: Boolean)
    }

    private lateinit var rlTop: RelativeLayout
    private lateinit var tvTitle: TextView
    private lateinit var webView: WebView
    private lateinit var webListener: WebListener
    /**
     * Request codes that let onActivityResult tell a gallery result from a camera result; the
     * camera code is also reused as the permission request code.
     */
    private val FILE_CHOOSER_IMG = 0x291
    private val FILE_CHOOSER_CAMERA = 0x292
    /**
     * Pending upload callback from onShowFileChooser; uploadMessage below is the single-Uri form
     * from openFileChooser. Whichever is set must receive exactly one value, either a Uri or null.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * When non-null, picked images go to this listener instead of to the page, and
     * onActivityResult returns before touching the WebView callbacks.
     */
    private var chooseImgListener: ChooseImgListener? = null
    /**
     * Absolute path of the file the camera was told to write; set in takePhoto and read when the
     * camera result arrives.
     */
    private var imgPath = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    /**
     * Requires initView to have run, since webView, tvTitle and rlTop are lateinit.
     */
    fun loadPage(url: String?, title: String?) {
        if (!TextUtils.isEmpty(url)) {
            val decode = URLDecoder.decode(url, "utf-8")
            webView.loadUrl(decode)
        }
        // An empty title leaves the top bar's visibility as it was, so a bar hidden by goBack
        // stays hidden.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
            rlTop.visibility = View.VISIBLE
        }
    }

    fun initView(inflate: View) {
        webView = inflate.findViewById(R.id.web_view)
        rlTop = inflate.findViewById(R.id.rl_top)
        tvTitle = inflate.findViewById(R.id.tv_title)
        inflate.findViewById<ImageView>(R.id.iv_icon).setOnClickListener(this)
        val webSettings = webView.settings
        // 1024.toLong() makes the product a Long: 10 * 1024 * 1024 = 10485760 bytes.
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024.toLong())
        val dir = context!!.getDir("cache", Context.MODE_PRIVATE)
        val appCachePath = dir.path
        webSettings.setAppCachePath(appCachePath)
        webSettings.setAppCacheEnabled(true)
        webSettings.allowFileAccess = true
        // Cached copies are used even when expired, and the network is hit only when nothing is
        // cached.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.setSupportMultipleWindows(true)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true

        webSettings.builtInZoomControls = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        WebView.setWebContentsDebuggingEnabled(true)
        // Both overloads are exposed to page script as window.jsInteraction.userClick(...).
        // WebView invokes @JavascriptInterface methods on its own background thread, so
        // onJsCallback is not called on the main thread.
        val jsInteraction: JSInteraction = object: JSInteraction() {
            @JavascriptInterface
            override fun userClick(tag: String?, data: String?) {
                Log.e("WebFragment", "onJsCallback() $tag,$data")
                // The two-argument form forwards an empty title.
                webListener.onJsCallback(tag, data, "")
            }

            @JavascriptInterface
            override fun userClick(tag: String?, data: String?, title: String?) {
                Log.e("WebFragment", "onJsCallback() $tag,$data")
                webListener.onJsCallback(tag, data, title)
            }
        }
        webView.addJavascriptInterface(jsInteraction,"jsInteraction")
        webView.webViewClient = object : WebViewClient() {
            // Any URL not starting with "http" (for example "tel:123" or a custom scheme) is
            // handed to the listener and not loaded, because returning true tells WebView the app
            // handled it. "https" URLs pass, since they start with "http". This request-based form
            // is used by newer WebView versions; the String overload below serves older ones with
            // the same rule.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString()
                if (url.isNullOrEmpty() || !url.startsWith("http")) {
                    webListener.onUrlCmdLoading(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url.isNullOrEmpty() || !url.startsWith("http")) {
                    webListener.onUrlCmdLoading(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                webListener.pageStartLoading()
                super.onPageStarted(view, url, favicon)
            }


            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webListener.pageFinishLoading()
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                Log.e("", "errorResponse $errorResponse")
                // Only main-frame failures reach the listener, so a failing image or script inside
                // a page is logged but not reported.
                if (request!!.isForMainFrame)
                    webListener.pageLoadingError()
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                if (request!!.isForMainFrame)
                    webListener.pageLoadingError()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling the handler aborts the load for any certificate error, with no prompt
                // shown.
                handler!!.cancel()
            }
        }

        webView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }

            // Picked up at runtime by older WebView versions
            override fun openFileChooser(
                valueCallback: ValueCallback<Uri>,
                acceptType: String,
                capture: String
            ) {
                // Clearing chooseImgListener makes the result flow back to the page and not to a
                // listener left over from an earlier uploadPicture(listener) call.
                this@WebFragment.uploadMessage = valueCallback
                chooseImgListener = null
                uploadPicture()
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                mUploadCallbackAboveL = filePathCallback
                chooseImgListener = null
                uploadPicture()
                // Returning true means this fragment now owns filePathCallback and must answer it,
                // with a Uri array or null, before the page can open another chooser.
                return true
            }

        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_icon) {
            goBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val inflate = inflater.inflate(R.layout.fragment_web, container, false)
        // initView must run here, before onViewCreated calls loadPage, so the lateinit views are
        // set.
        initView(inflate)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val url = it.getString(CON_URL)
            val title = it.getString(CON_TITLE)
            loadPage(url, title)
        }
    }

    fun exeJs(js: String, resultCallback: ValueCallback<String?>) {
        // evaluateJavascript runs asynchronously and passes the script's result to resultCallback
        // as a JSON-encoded string. Only "\r\n" pairs are stripped, so a lone "\n" stays in the
        // script.
        webView.evaluateJavascript("javascript:" + js.replace("\r\n", ""), resultCallback)
    }

    fun exeJs(js: String) {
        // Running script through loadUrl gives no result back.
        webView.loadUrl("javascript:" + js.replace("\r\n", ""));
    }

    fun canGoBack(): Boolean {
        if (webView.canGoBack())
            return true
        return false
    }

    fun goBack() {
        // Hiding the top bar on every back step means a title set by loadPage disappears once the
        // user navigates back.
        rlTop.visibility = View.GONE
        webView.goBack()
    }

    fun stopLoading() {
        webView.stopLoading()
    }

    fun reloading() {
        webView.reload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Trace for a gallery cancel: the resultCode is not OK and no listener is set, so both
        // pending callbacks get null, and the RESULT_OK branch is skipped.
        if (requestCode == FILE_CHOOSER_IMG || requestCode == FILE_CHOOSER_CAMERA) {
            if (resultCode != Activity.RESULT_OK && chooseImgListener == null) {
                fileChooserCancel()
            }
            var result: Uri? = null
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == FILE_CHOOSER_IMG) {
                    if (data != null) {
                        result = data.data
                        result?.let { chooseImgListener?.onImgPicked(it, false) }
                    }
                } else if (requestCode == FILE_CHOOSER_CAMERA) {
                    // The camera writes to imgPath through EXTRA_OUTPUT, so the returned Intent is
                    // not used; an empty path means takePhoto never set one.
                    if (TextUtils.isEmpty(imgPath)) {
                        if (chooseImgListener == null)
                            fileChooserCancel()
                    } else {
                        result = Uri.fromFile(File(imgPath))
                        // The media-scan broadcast lets the new photo show up in gallery apps.
                        val localIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result)
                        activity!!.sendBroadcast(localIntent)
                        chooseImgListener?.onImgPicked(result!!, true)
                    }
                }
                // With a listener set, the result has already been delivered above, so returning
                // here keeps it away from the page callbacks.
                chooseImgListener?.apply { return@onActivityResult }
                if (result != null) {
                    if (uploadMessage != null) {
                        uploadMessage!!.onReceiveValue(result)
                        uploadMessage = null
                    }
                    // The Uri is wrapped in a one-element array for the array-form callback, and
                    // each callback is cleared after use so it is answered only once.
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL!!.onReceiveValue(arrayOf(result))
                        mUploadCallbackAboveL = null
                    }
                } else {
                    fileChooserCancel()
                }
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("WebFragment", "申请权限结果 $permissions\n$grantResults")
        if (requestCode == FILE_CHOOSER_CAMERA) {
            // Only CAMERA is requested under this code, so index 0 is the sole entry. A denial
            // answers the page with null so its file input is released.
            if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有调起相机拍照。
                takePhoto()
            } else {
                fileChooserCancel()
            }
        }
    }

    fun uploadPicture(listener: ChooseImgListener) {
        chooseImgListener = listener
        uploadPicture()
    }

    fun uploadPicture() {
        // Dialog with camera as the positive button and gallery as the negative one. Back or an
        // outside tap triggers the cancel listener, which answers any pending page callback with
        // null.
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.file_option)
        builder.setOnCancelListener { fileChooserCancel() }
        builder.setPositiveButton(
            getString(R.string.file_camera)
        ) { _, _ ->
            if (ActivityCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                takePhoto()
            } else {
                // The result arrives in onRequestPermissionsResult under FILE_CHOOSER_CAMERA,
                // which then calls takePhoto or cancels.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), FILE_CHOOSER_CAMERA)
                //没有权限
                //请求权限
                //弹出请求
            }
        }
        builder.setNegativeButton(
            getString(R.string.file_title_img)
        ) { _, _ -> openImageChooserActivity() }
        val dialog = builder.create()
        dialog.show()
    }

    private fun takePhoto() {
        // A random UUID name such as "<uuid>_upload.png" keeps each capture in its own file under
        // the app's external Pictures directory.
        val imgName = StringBuilder()
            .append(UUID.randomUUID())
            .append("_upload.png").toString()
        val imgFile = File(
            context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            imgName
        )
        imgPath = imgFile.absolutePath
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uri =
                FileProvider.getUriForFile(context!!, getPackageName(context!!) + ".FileProvider", imgFile)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        } else {
            val uri = Uri.fromFile(imgFile)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        startActivityForResult(cameraIntent, FILE_CHOOSER_CAMERA)
    }


    fun clearCache() {
        webView.clearCache(true)
        webView.clearFormData()
        CookieSyncManager.createInstance(context)
        // Above Lollipop, cookies are cleared asynchronously with an empty callback; at Lollipop
        // and below, the older synchronous call is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies { }
        } else {
            CookieManager.getInstance().removeAllCookie()
        }
    }


    /**
     * 同步一下cookie
     */
    fun synCookies(context: Context, url: String) {
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        // Turns cookie acceptance on, drops session cookies and then flushes the cookie store
        // through CookieSyncManager.
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookie()
        CookieSyncManager.getInstance().sync()
    }

    /**
     * Reads the package name through PackageInfo and returns null if the lookup throws.
     */
    fun getPackageName(context: Context): String? {
        try {
            val pm = context.packageManager//获取包管理
            val pi = pm.getPackageInfo(
                context.packageName,
                0
            )//通过getPackageName()获取包名，从而可以获取包的所有信息
            return pi.packageName//返回packageName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Sends null to whichever upload callback is pending and clears it, so the page's file input
     * ends empty and a later chooser can open.
     */
    private fun fileChooserCancel() {
        if (uploadMessage != null) {
            uploadMessage!!.onReceiveValue(null)
            uploadMessage = null
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL!!.onReceiveValue(null)
            mUploadCallbackAboveL = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the clients first stops teardown navigation from reaching webListener. Loading
        // an empty page then halts scripts and media before the WebView is destroyed.
        webView.webViewClient = null
        webView.webChromeClient = null
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView.clearHistory()
        webView.clearCache(true)
        webView.destroy()
    }

    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.type = "image/*"
        startActivityForResult(i, FILE_CHOOSER_IMG)
    }
}
