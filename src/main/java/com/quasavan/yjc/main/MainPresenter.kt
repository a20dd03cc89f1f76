/*
 * Asks the server for the newest app version, sending the installed version code, and reports back
 * to the main view. A higher server code starts an update, while an equal or lower code, a missing
 * payload or a failed request each end in onVerError with a message.
 */
package com.quasavan.yjc.main

import com.quasavan.commonlib.util.AppUtil
import com.quasavan.yjc.R
import com.quasavan.yjc.bean.resp.VersionResp
import com.quasavan.yjc.http.ApiResolver
import com.quasavan.yjc.http.callback.HttpListener
import java.lang.ref.WeakReference

class MainPresenter constructor(view: MainInterface.IViewMain){

    /**
     * Held weakly so a pending version check does not keep the view alive; a response that arrives
     * after the view is gone is dropped.
     */
    private val viewRef: WeakReference<MainInterface.IViewMain> = WeakReference(view)

    fun checkUpdate() {
        ApiResolver.checkUpdate(
            viewRef.get()!!.run { AppUtil.getAppVersionCode(context()).toString() },
            object : HttpListener.VersionListener {
                override fun onVersionResp(versionResp: VersionResp) {
                    val view = viewRef.get() ?: return
                    versionResp.data?.run {
                        val newCode = this.versionCode
                        // The comparison is strictly greater, so a server code of 12 against an
                        // installed 12 gives ver_latest.
                        if (newCode > (view.appVerCode())) {
                            view.startUpdate(this)
                        } else {
                            view.onVerError(view.getString(R.string.ver_latest))
                        }
                    } ?: kotlin.run { view.onVerError(view.getString(R.string.ver_error)) }
                }

                override fun onVerFail(des: String?) {
                    viewRef.get()?.run { onVerError(getString(R.string.ver_error)) }
                }
            })
    }

    fun startUpdate(verBean:VersionResp.VersionBean){
    }

}
