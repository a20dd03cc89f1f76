/*
 * Wraps each ApiInterface endpoint so its result arrives as a HttpListener callback. Every method
 * builds a request, subscribes to it, and turns both a success and an error into a listener call.
 * For errors, each method picks its own failure form: null, an empty string or a fail method. All
 * methods share one ApiInterface built against Constant.API_URL.
 */
package com.quasavan.yjc.http

import android.annotation.SuppressLint
import android.text.TextUtils
import com.quasavan.commonlib.util.LogUtil
import com.quasavan.yjc.bean.RegisterReq
import com.quasavan.yjc.bean.resp.RegisterBean
import com.quasavan.yjc.bean.resp.VersionResp
import com.quasavan.yjc.http.callback.HttpListener
import com.quasavan.yjc.util.Constant
import com.quasavan.yjc.util.RetrofitUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Every call runs on the io scheduler and delivers its result on the main thread. Listeners are
 * held until the call ends: the presenters' listeners are reachable from nothing else, and they
 * hold their views weakly themselves.
 */
object ApiResolver {

    /**
     * Built once, when the object is first used, and shared by every request.
     */
    private val apiInterface: ApiInterface = RetrofitUtil.getRetrofit(Constant.API_URL).create(ApiInterface::class.java)

    fun login(map: Map<String, String>, code: String, loginListener: HttpListener.LoginListener) {
        // An error reaches the listener as onLoginResult(null), so the listener must handle a null
        // response.
        apiInterface.login(map, code)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer { loginListener.onLoginResult(it) },
                Consumer { loginListener.onLoginResult(null) }
            )
    }


    fun reqCode(phone: String, smsListener: HttpListener.SmsCodeListener) {
        // An error is reported as an empty string through the same onSmsResp call used for
        // success.
        apiInterface.getSmsCode(phone)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                smsListener.onSmsResp(it.data)
            }, Consumer { smsListener.onSmsResp("") })
    }

    /**
     * The Disposable returned by subscribe is dropped, and the lint warning about that is
     * silenced.
     */
    @SuppressLint("CheckResult")
    fun register(registerBean: RegisterReq, regListener: HttpListener.RegListener) {
        apiInterface.register(registerBean).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it: RegisterBean? ->
                if (null != it && it.code == 0 && !TextUtils.isEmpty(it.data))
                    regListener.onRegSuc(it.data)
                else if (null != it) regListener.onRegFail(it.msg)
                else regListener.onRegFail("")
            }, { regListener.onRegFail("") })
    }

    fun getRoles(roleListener: HttpListener.RoleListener) {
        apiInterface.getRoles().subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                val list = it.data
                // A null or empty role list is reported as a failure.
                if (null != list && list.isNotEmpty()) {
                    LogUtil.error("ApiResolver", "获取角色成功")
                    // Hands the listener a new mutable copy of the role list.
                    roleListener.onRoleResult(list.toMutableList())
                } else roleListener.onFail()
            }, Consumer {
                // A request error ends in the same onFail call as an empty list, after its stack
                // trace is printed.
                it.printStackTrace()
                roleListener.onFail()
            })
    }

    @SuppressLint("CheckResult")
    fun checkUpdate(code: String, verListener: HttpListener.VersionListener) {
        // These two entries become the form fields of the version check.
        val map = HashMap<String, String>()
        map["channel"] = Constant.CHANNEL
        map["version"] = code
        // Uses the fixed app id "102", and the current epoch milliseconds as reqTime.
        apiInterface.checkUpdate("102", System.currentTimeMillis().toString(),map)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<VersionResp> {
                // The response is passed on without checking any of its fields.
                override fun onNext(ver: VersionResp) {
                    verListener.onVersionResp(ver)
                }

                // An error is logged and reported to the listener as onVerFail("").
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    LogUtil.error("ApiResolver", "检查更新出错")
                    verListener.onVerFail("")
                }

                override fun onComplete() {}

                // The Disposable is not kept, so this request cannot be cancelled from here.
                override fun onSubscribe(d: Disposable) {}
            })
    }
}
