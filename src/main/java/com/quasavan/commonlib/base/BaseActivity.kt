/*
 * Provides a base for data-binding screens, with toast, navigation, status-bar and progress
 * helpers and an in-app update flow. Subclasses call initBinding, which sets binding and then runs
 * the initView and initListener hooks in that order. The progress circle exists only after
 * initProgress, and the IBase.IView callbacks start and done show and cancel it. An update runs
 * from promptUpdate to downloadUpdate, which registers this activity with DownloadUtil, and then
 * to downloadFinished. That step installs the APK at once, or, without install permission, stores
 * it in apkFile and sends the user to settings so that onActivityResult can install it later.
 */
package com.quasavan.commonlib.base

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.quasavan.commonlib.R
import com.quasavan.commonlib.dialog.ProgressCircle
import com.quasavan.commonlib.listener.IBase
import com.quasavan.commonlib.util.AppUtil
import com.quasavan.commonlib.util.DownloadUtil
import com.quasavan.commonlib.util.InstallUtil
import com.quasavan.commonlib.util.ToastUtil
import java.io.File

open class BaseActivity<T : ViewDataBinding> : AppCompatActivity(), DialogInterface.OnDismissListener, IBase.IView, DownloadUtil.DownloadListener {
    /**
     * Set only when install permission is missing; onActivityResult reads it when the settings
     * screen returns with installCode.
     */
    private var apkFile: File? = null
    /**
     * Time in milliseconds of the last back-to-exit tap that did not exit; starting at 0 means the
     * first click2Exit call only shows the hint.
     */
    protected var curTimeMill = 0L

    protected lateinit var binding: T
    open fun initView() {}
    /**
     * Must run before binding is read, because binding is lateinit; the hooks run after inflation
     * so they can reach views through binding.
     */
    fun initBinding(resId: Int) {
        binding = DataBindingUtil.setContentView(this, resId)
        initView()
        initListener()
    }

    /**
     * Stays null until initProgress; while it is null, showProgress and cancelProgress do nothing.
     */
    var progressCircle: ProgressCircle? = null

    open fun initListener() {
    }

    fun toastShort(msg: String) {
        ToastUtil.toasts(msg)

    }

    fun toastLong(msg: String) {
        ToastUtil.toastl(msg)
    }

    override fun context(): Context {
        return this

    }


    /**
     * color is a color resource id, resolved through resources.getColor. On M and above the status
     * bar gets light-status-bar (dark) icons. From Lollipop up to M, translucency is cleared and
     * the layout extends behind the bar. On KitKat only translucency is set and color is ignored.
     */
    fun setStatusBar(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.statusBarColor = resources.getColor(color)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * requestWindowFeature must be called before content is set, so this has to come before
     * initBinding.
     */
    fun noTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }


    fun broadCast(action: String) {
        sendBroadcast(Intent(action))
    }

    fun jump(t: Class<*>) {
        startActivity(Intent(this, t))
    }


     /**
      * Two calls within 2000 ms finish the activity. For example, taps at 10000 and 11500 exit,
      * while taps at 10000 and 12500 only store 12500 and show the hint again.
      */
     open fun click2Exit() {
        val time = System.currentTimeMillis()
        if (time - curTimeMill <= 2000) {
            finish()
        } else {
            this.curTimeMill = time
            this.toastShort(getString(R.string.click_2_exit))
        }
    }

    /**
     * Starts t exactly as jump(Class) does; no transition override is applied here.
     */
    fun jumpNoAnim(t: Class<*>) {
        startActivity(Intent(this, t))
    }

    fun jump(intent: Intent) {
        startActivity(intent)
    }

    fun jump(t: Class<*>, bundle: Bundle) {
        startActivity(Intent(this, t).putExtras(bundle))
    }

    fun jumpForResult(intent: Intent, code: Int) {
        startActivityForResult(intent, code)
    }


    fun initProgress() {
        progressCircle = ProgressCircle()
    }

    fun showProgress() {
        if (progressCircle != null) {
            progressCircle!!.show(supportFragmentManager)
        }
    }

    /**
     * Cancels only when the dialog reports that it is showing, so done without an earlier start
     * does nothing.
     */
    fun cancelProgress() {
        if (progressCircle != null) {
            if (progressCircle!!.isShowing())
                progressCircle!!.cancel()
        }
    }

    /**
     * These IBase.IView callbacks act on the progress circle, so they need initProgress first to
     * have any effect.
     */
    override fun start() {
        showProgress()
    }

    override fun done() {
        cancelProgress()
    }

    /**
     * finish already sets the fade-out transition; this replaces it with the same fade-out, or
     * with no animation when anim is false.
     */
    fun close(anim: Boolean) {
        finish()
        if (anim) {
            overridePendingTransition(0, R.anim.anim_fade_out)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    var REQ_CODE: Int = 1011

    /**
     * Request code passed to the install-permission settings screen and matched in
     * onActivityResult.
     */
    private val installCode = 880

    /**
     * Every finish, including those from click2Exit and close, gets the fade-out exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.anim_fade_out)
    }

    // 用户在系统setting打开安装未知来源权限后返回，安装apk

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both conditions must hold, so only a successful return from the screen opened by
        // promptInstallPermission installs the file stored by downloadFinished.
        if (resultCode == Activity.RESULT_OK && requestCode == installCode) {
            if (apkFile != null) {
                InstallUtil.installApk(this, apkFile!!, packageName + ".FileProvider")
            }
        }
    }





    override fun onDismiss(dialog: DialogInterface) {
    }

    /**
     * A null or empty url returns without a dialog. verName fills the message format, and on
     * confirm it is passed on to downloadUpdate together with resId.
     */
    fun promptUpdate(url: String?, verName: String?, resId: Int) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true).setTitle(R.string.app_new_version)
            .setMessage(getString(R.string.app_update_hint_r, verName))
        builder.setPositiveButton(R.string.app_confirm) { _, _ ->
            downloadUpdate(url, verName, resId)
        }
        builder.setNegativeButton(R.string.app_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Registers this activity as the listener, so downloadFinished receives the file. The file
     * name joins the app name, verName and .apk, so "App" and "1.2" give "App1.2.apk", and a null
     * verName puts the text "null" in the name.
     */
    open fun downloadUpdate(url: String?, verName: String?, resId: Int) {
        val downloadUtil = DownloadUtil(this)
        downloadUtil.setUrl(url).withNotification(resId, getString(R.string.app_name), verName)
            .fileName(getString(R.string.app_name) + verName + ".apk").failText(getString(R.string.app_down_fail))
            .sucText(getString(R.string.app_down_suc)).setDownloadListener(this)
            .enqueue(DownloadUtil.FileType.APK)
    }

    override fun beforeDownload() {
    }

    override fun downloadProgress(progress: Int) {
    }

    /**
     * Ignores null files and names not ending in .apk. Without install permission, it keeps the
     * file and asks the user; otherwise it installs at once.
     */
    override fun downloadFinished(file: File?) {
        if (file != null && file.name.endsWith(".apk")) {
            if (!InstallUtil.checkInstallPermission(this)) {
                apkFile = file
                promptInstallPermission()
            } else {
                InstallUtil.installApk(this, file, AppUtil.getPackageName(this) + ".FileProvider")
            }
        }
    }

    // 去系统setting，让用户打开安装未知来源权限
    fun promptInstallPermission() {
        // Confirming opens settings with installCode, whose result returns to onActivityResult;
        // cancelling only dismisses the dialog and leaves apkFile stored.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true).setTitle(R.string.perm_install_tittle).setMessage(R.string.perm_install_hint)
        builder.setPositiveButton(R.string.app_confirm) { _, _ ->
            InstallUtil.startInstallPermissionSettingActivity(this, installCode)
        }
        builder.setNegativeButton(R.string.app_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }
}
