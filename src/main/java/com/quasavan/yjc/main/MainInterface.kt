/*
 * Defines the view contract for version checking: the view reports errors, supplies its version
 * code and starts updates.
 */
package com.quasavan.yjc.main

import com.quasavan.commonlib.listener.IBase
import com.quasavan.yjc.bean.resp.VersionResp

/**
 * 主页相关接口
 */
interface MainInterface {
    interface IViewMain : IBase.IView {

        fun onVerError(des: String)

        fun appVerCode(): Int

        fun startUpdate(verBean: VersionResp.VersionBean)

    }

    interface IPresenterMain : IBase.IPresenter {}
}
