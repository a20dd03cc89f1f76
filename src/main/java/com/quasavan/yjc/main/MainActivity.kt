/*
 * Hosts a WebFragment that shows the app's web page and links that page to native features. The
 * page sends tagged commands through onJsCallback, and the activity answers by running JavaScript,
 * mostly window.CallBack(code, value). onCreate binds the layout, registers with EventBus, creates
 * MainPresenter, starts an update check and asks for permissions; initView builds the fragment and
 * covers it with a splash image for three seconds. Results from the scanner, the image picker and
 * WeChat Pay arrive later through separate callbacks and are passed back to the page the same way.
 * webFragment is assigned in initView, and every path that runs JavaScript relies on it being set
 * by then.
 */
package com.quasavan.yjc.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import cn.jpush.android.api.JPushInterface

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quasavan.commonlib.base.BaseActivity
import com.quasavan.commonlib.util.AppUtil
import com.quasavan.commonlib.util.CharacterUtil
import com.quasavan.commonlib.util.LogUtil
import com.quasavan.commonlib.util.SharedPreferenceUtil
import com.quasavan.commonlib.util.UriUtil
import com.quasavan.weblib.WebFragment
import com.quasavan.weblib.WebListener
import com.quasavan.yjc.BuildConfig
import com.quasavan.yjc.CargoApp
import com.quasavan.yjc.R
import com.quasavan.yjc.bean.EventBean
import com.quasavan.yjc.bean.WechatPayBean
import com.quasavan.yjc.bean.resp.VersionResp
import com.quasavan.yjc.databinding.ActivityMainBinding
import com.quasavan.yjc.scan.ScannerActivity
import com.quasavan.yjc.util.Constant
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelpay.PayReq
import com.zxy.tiny.Tiny
import com.zxy.tiny.callback.FileCallback

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), WebListener, MainInterface.IViewMain,
    View.OnClickListener, WebFragment.ChooseImgListener {

    /**
     * Created in onCreate; later uses assert it is non-null.
     */
    private var presenter: MainPresenter? = null
    private val gson = Gson()
    /**
     * lateinit: a web callback that arrived before initView ran would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var webFragment: WebFragment

    /**
     * Passed to jumpForResult and matched again in onActivityResult to tell the scanner's result
     * apart.
     */
    private val scanReqCode = 0x9823
    /**
     * Set once the page finishes loading; the splash timer reads it so it does not show progress
     * over a loaded page.
     */
    private var loadFinished = false

    /**
     * Sequence value passed with the alias to JPushInterface.setAlias.
     */
    private val jpushTagCode = 0x9891
    private var errorOccurred = false

    /**
     * 是否用户操作
     * 用于区分请求更新是来自用户操作还是自动
     */
    private var isFromUser = false

    override fun context(): Context {
        return this
    }

    override fun onUrlCmdLoading(url: String?) {}

    /**
     * While the splash image is still visible it covers the page, so progress is shown only after
     * it is gone.
     */
    override fun pageStartLoading() {
        if (binding.ivImg.visibility == View.GONE) {
            showProgress()
        }
    }

    /**
     * 页面请求错误
     */
    override fun pageLoadingError() {
        cancelProgress()
        displayError()
        errorOccurred = false
    }

    private fun displayError() {
        errorOccurred = true
        // Revealing the container is undone by onClick, which reloads the page and hides it again.
        binding.container.visibility = View.VISIBLE
    }

    override fun pageFinishLoading() {
        loadFinished = true
        cancelProgress()
        // The launch intent's message is run only after the page has loaded, so the page script
        // can receive it.
        transmitMsg(intent)
    }

    override fun onJsCallback(tag: String?, data: String?, title: String?) {
        LogUtil.error("MainActivity", "onJsCallback() $tag,$data")
        // Commands with an empty tag are dropped, and tags not matched below do nothing.
        if (TextUtils.isEmpty(tag)) {
            return
        }

        // All handling is moved to the UI thread because it touches views and the fragment.
        runOnUiThread {
            when (tag) {
                "barcode" -> {
                    toScanner()
                }
                "goweb" -> {
                    if (!TextUtils.isEmpty(data)) {
                        webFragment.loadPage(data, "")
                    } else {
                        // Same default address that initView builds when the intent carries no
                        // URL.
                        val url =
                            Constant.BASE_URL + "/index.html?_v=" + CharacterUtil.uid() + Constant.LOG_URL
                        webFragment.loadPage(url, "")
                    }
                }
                "loading" -> {
                    showProgress()
                }
                "version" -> {
                    val ver = AppUtil.getAppVersionName(this@MainActivity)
                    webFragment.exeJs("window.CallBack(1, '$ver')")
                }
                "checkversion" -> {
                    // Makes version errors visible as toasts; the automatic check from onCreate
                    // leaves this false, so its errors stay silent.
                    isFromUser = true
                    presenter!!.checkUpdate()
                }
                "closeloading" -> {
                    cancelProgress()
                }
                "location" -> {
                    //获取定位信息
                    webFragment.exeJs("window.CallBack(0, '测试深圳')")
                }
                "getkey" -> {
                    if (!TextUtils.isEmpty(data)) {
                        // data is JSON whose "key" names the stored preference and whose "value"
                        // names the JS function to call. For example,
                        // {"key":"token","value":"setToken"} runs setToken('<stored text>').
                        // Nothing is called if either is empty.
                        val jsonObject = gson.fromJson(data, JsonObject::class.java)
                        try {
                            val jsMethod = jsonObject["value"].asString
                            val str = SharedPreferenceUtil.read(jsonObject["key"].asString, "")
                            if (!TextUtils.isEmpty(jsMethod) && !TextUtils.isEmpty(str)) {
                                val escapedStr = jsString(str!!)
                                webFragment.exeJs("$jsMethod('$escapedStr')")
                            }
                        } catch (exception: UnsupportedOperationException) {
                            exception.printStackTrace()
                        }

                    }
                }
                "setkey" -> {
                    if (!TextUtils.isEmpty(data)) {
                        // Stores "value" under the preference named by "key"; getkey reads it
                        // back.
                        val jsonObject = gson.fromJson(data, JsonObject::class.java)
                        try {
                            SharedPreferenceUtil.put(
                                jsonObject["key"].asString,
                                jsonObject["value"].asString
                            )
                        } catch (exception: UnsupportedOperationException) {
                            exception.printStackTrace()
                        }

                    }
                }
                "clear" -> {
                    webFragment.clearCache()
                }
                "photograph" -> {
                    //拍照或者从相册获取图片
                    webFragment.uploadPicture(this)
                }
                "jpushtag" -> {
                    // data becomes the push alias as it stands.
                    JPushInterface.setAlias(this, jpushTagCode, data)
                }
                "webxinpay" -> {
                    //微信支付
                    //调用微信支付
                    LogUtil.error("MainActivity", "wx pay req\n$data")
                    val wechatPayBean = gson.fromJson(data, WechatPayBean::class.java)
                    if (wechatPayBean != null) {
                        val app = application as CargoApp
                        // The WeChat API is set up with the appId from this payment before it is
                        // used.
                        app.initWechatPay(wechatPayBean.appId)
                        val api = app.wxApi()
                        if (!api.isWXAppInstalled) {
                            toastShort(getString(R.string.wx_not_installed))
                        } else {
                            wxPay(wechatPayBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * The scanner's result comes back in onActivityResult under scanReqCode.
     */
    private fun toScanner() {
        val intent = Intent(this@MainActivity, ScannerActivity::class.java)
        jumpForResult(intent, scanReqCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding(R.layout.activity_main)
        // Paired with unregister in onDestroy so the event bus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this)
        initProgress()
        presenter = MainPresenter(this)
        // Automatic check: isFromUser is still false, so onVerError stays quiet.
        presenter!!.checkUpdate()
        checkPermission()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A message carried by an intent delivered to the running activity is forwarded straight
        // away.
        transmitMsg(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMsg(eventBean: EventBean<Any>) {
        LogUtil.error("MainActivity", "eventMsg()")
        // Only a successful WX_PAY_RESP reaches the page, as window.payCall; other codes and event
        // types are ignored.
        if (eventBean.enumCode == null) {
            return
        }
        when (eventBean.enumCode) {
            EventBean.EventType.WX_PAY_RESP -> {
                //微信支付
                if (eventBean.code == eventBean.CODE_SUCCEED) {
                    LogUtil.error("MainActivity", "exeJs alert('支付成功') " + eventBean.data)
                    webFragment.exeJs("window.payCall('支付成功')")
                    //显示支付成功
                }
            }
        }
    }

    fun transmitMsg(intent: Intent?) {
        if (intent != null) {
            val msg = intent.getStringExtra(Constant.MSG)
            LogUtil.error("MainActivity", "极光消息 $msg")
            if (!TextUtils.isEmpty(msg) && !isFinishing) {
                LogUtil.error("MainActivity", "执行js")
                // Escaping keeps the text inside the quoted literal: it's becomes it\'s and a line
                // break becomes \n. Backslashes are replaced first so the escapes added afterwards
                // are not doubled.
                val safeMsg = jsString(msg!!)
                webFragment.exeJs("window.jpCallBack(3,'$safeMsg')")
                // handed on once: later pages of this activity do not get it again
                intent.removeExtra(Constant.MSG)
            }
        }
    }

    /** Escapes s for a single-quoted JS string literal. */
    private fun jsString(s: String) = s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n")

    override fun onBackPressed() {
        // Back steps through the web history first and leaves the activity only when there is
        // none.
        if (webFragment.canGoBack()) webFragment.goBack() else super.onBackPressed()
    }

    override fun initView() {
        // The splash drawable follows the build flavor; any other flavor keeps the image set in
        // the layout.
        if (BuildConfig.FLAVOR == "guoyao") {
            binding.ivImg.setImageResource(R.drawable.layer_splash_gy)
        } else if (BuildConfig.FLAVOR == "yaojingxiao") {
            binding.ivImg.setImageResource(R.drawable.layer_splash_yjx)
        } else if (BuildConfig.FLAVOR == "yaojicai") {
            binding.ivImg.setImageResource(R.drawable.layer_splash_xsg)
        }
        // An empty or missing CON_URL extra falls back to the default index address.
        val url = intent.getStringExtra(WebFragment.CON_URL).takeUnless { it.isNullOrEmpty() } ?:
            Constant.BASE_URL + "/index.html?_v=" + CharacterUtil.uid() + Constant.LOG_URL
        LogUtil.error("MainActivity", "web url $url")
        val title = intent.getStringExtra(WebFragment.CON_TITLE) ?: ""
        webFragment = WebFragment.newInstance(url, title)
        webFragment.setWebListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, webFragment).commit()

        // After 3000 ms the splash is hidden, fullscreen is left, and progress appears only if the
        // page has not finished yet.
        binding.root.postDelayed({
            binding.ivImg.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (!loadFinished) showProgress()
        }, 3000)
    }

    override fun initListener() {
        binding.btnGo.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match; a cancelled scan returns silently, while
        // an empty result shows a toast.
        if (requestCode == scanReqCode && resultCode == Activity.RESULT_OK) {
            //扫码返回
            if (data != null) {
                val scanResult = data.getStringExtra(ScannerActivity.SCAN_RESULT)
                if (!TextUtils.isEmpty(scanResult)) {
                    val safeResult = jsString(scanResult!!)
                    // Code 2 carries the scanned text, escaped like the other strings passed to
                    // the page.
                    webFragment.exeJs("window.CallBack(2, '$safeResult')")
                } else {
                    toastShort(getString(R.string.scan_failed))
                }
            } else {
                toastShort(getString(R.string.scan_failed))
            }

        }
    }

    override fun onClick(v: View?) {
        // The retry button reloads the page and clears the error view.
        if (v == binding.btnGo) {
            webFragment.reloading()
            if (binding.container.visibility == View.VISIBLE) {
                binding.container.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 检测权限
     */
    fun checkPermission() {
        val rxPermissions = RxPermissions(this)
        val storagePermit = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cameraPermit = rxPermissions.isGranted(Manifest.permission.CAMERA)

        // Asks only when storage or camera is missing; the answer is not acted on here.
        if (!storagePermit || !cameraPermit) {
            rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onNext(aBoolean: Any) {
                        onNext(aBoolean as Boolean)
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}

                    fun onNext(granted: Boolean) {

                    }

                    override fun onError(e: Throwable) {}
                })
        }
    }

    /**
     * 选择图片回调
     */
    override fun onImgPicked(uri: Uri, camera: Boolean) {
        // A pick that returns while the activity is closing is ignored.
        if (isFinishing) {
            return
        }
        showProgress()
        val path = UriUtil.getFilePath(this, uri)
        // The picked file is compressed. On success the compressed file goes to the page as base64
        // with code 5; on failure the original file is sent instead. Progress is cancelled in both
        // cases.
        Tiny.getInstance().source(path).asFile().compress(object : FileCallback {
            override fun callback(isSuccess: Boolean, outfile: String?) {
                if (isSuccess) {
                    LogUtil.error("MainActivity", "压缩成功")
                    webFragment.exeJs(
                        "window.CallBack(5, '" + AppUtil.base64EncodeImg(
                            outfile
                        ) + "')"
                    )
                } else {
                    webFragment.exeJs("window.CallBack(5, '" + AppUtil.base64EncodeImg(path) + "')")
                }
                cancelProgress()
            }
        })
    }

    /**
     * 微信支付
     */
    fun wxPay(bean: WechatPayBean) {
        val app = application as CargoApp
        // Copies the payment fields into a WeChat PayReq and sends it. The success is reported to
        // the page later by eventMsg.
        val payReq = PayReq()
        payReq.appId = bean.appId
        payReq.partnerId = bean.partnerId
        payReq.prepayId = bean.prepayId
        payReq.packageValue = bean.packageValue
        payReq.nonceStr = bean.nonceStr
        payReq.timeStamp = bean.timeStamp
        payReq.sign = bean.sign
        payReq.packageValue = bean.packageValue
        app.wxApi().sendReq(payReq)
    }

    override fun downloadUpdate(url: String?, verName: String?, icon: Int) {
        // Tells the user before the base class starts the download.
        toastShort(getString(R.string.ver_downloading))
        super.downloadUpdate(url, verName, icon)
    }

    override fun startUpdate(verBean: VersionResp.VersionBean) {
        // The launcher icon for the flavor is passed to promptUpdate; filePath and versionName
        // must be non-null or this throws.
        var icon = R.mipmap.ic_launcher
        if (BuildConfig.FLAVOR == "yaojingxiao") {
            icon = R.mipmap.ic_launcher_yjx
        } else if (BuildConfig.FLAVOR == "yaojicai") {
            icon = R.mipmap.ic_launcher_xsg
        }
        this.promptUpdate(verBean.filePath!!, verBean.versionName!!, icon)
    }

    override fun onVerError(des: String) {
        // Errors are shown only once the web page has asked for a check itself.
        if (isFromUser)
            toastShort(des)
    }

    override fun appVerCode(): Int {
        // Gives the installed version code through the view interface.
        return AppUtil.getAppVersionCode(this)
    }
}
