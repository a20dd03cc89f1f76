/*
 * Application that initialises the toast, preference and database helpers with the app context on
 * creation, and lazily holds one WeChat API for payment.
 */
package com.quasavan.yjc

import android.app.Application
import com.quasavan.commonlib.util.SharedPreferenceUtil
import com.quasavan.commonlib.util.ToastUtil
import com.quasavan.yjc.dao.GreenDaoHelper
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 描述: The Cargo app.
 */

class CargoApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ToastUtil.init(this.applicationContext)
        SharedPreferenceUtil.init(this.applicationContext)
        GreenDaoHelper.getInstance().initDao(this.applicationContext)
    }
    var mWxApi: IWXAPI?=null
    fun initWechatPay(appId: String) {
        // Only the first call creates and registers the API; later app ids are ignored.
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, null, false)
            mWxApi!!.registerApp(appId)
        }
    }
    /**
     * Fails with NullPointerException until initWechatPay has run.
     */
    fun wxApi(): IWXAPI{
        return mWxApi!!
    }
}
