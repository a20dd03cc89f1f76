/*
 * Sends sms-code and registration requests for the registration view and runs the one-second
 * resend countdown. Each request calls start() on the view first and done() once the reply is
 * handled. The countdown starts only after a code reply arrives, and its ticks reach the view on
 * the main thread until cancelCountdown disposes the subscription.
 */
package com.quasavan.yjc.register

import android.text.TextUtils
import com.quasavan.yjc.R
import com.quasavan.yjc.bean.RegisterReq
import com.quasavan.yjc.http.ApiResolver
import com.quasavan.yjc.http.callback.HttpListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class RegisterPresenter constructor(view: RegInterface.IViewReg){

    /**
     * Held weakly so pending requests and the timer do not keep the activity alive; callbacks that
     * come after the view is gone do nothing.
     */
    private val viewRef: WeakReference<RegInterface.IViewReg> = WeakReference(view)

    //for count down timer
    private var countdown: Disposable? = null

    fun cancelCountdown() {
        countdown?.run { dispose() }
    }

    fun codeCountdown(){
        // interval emits 0, 1, 2 and so on, one value per second, starting one second after
        // subscribe; the view decides when to stop it.
        countdown=Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .doOnError{cancelCountdown()}
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                viewRef.get()?.codeCountdown(it.toInt())
            }



    }

    /*发送验证码请求*/
    fun reqCode(phone:String){
        // The !! requires the view to be alive when a request is made; only the callbacks tolerate
        // its loss.
        viewRef.get()!!.start()
        ApiResolver.reqCode(phone,object :HttpListener.SmsCodeListener {
            override fun onSmsResp(data: String) {
                codeCountdown()
                viewRef.get()?.onCodeResp(data)
                viewRef.get()?.done()
            }
        })
    }

    //注册
    fun register(registerBean: RegisterReq ) {
        viewRef.get()!!.start()
        ApiResolver.register(registerBean,object :HttpListener.RegListener {
            override fun onRegFail(des: String?) {
                // An empty or null server message falls back to the reg_fail string.
                if (!TextUtils.isEmpty(des)){
                    viewRef.get()?.regFail(des!!)
                }else{
                    viewRef.get()?.run { regFail(getString(R.string.reg_fail)) }
                }
                viewRef.get()?.done()
            }

            override fun onRegSuc(data: String?) {
                viewRef.get()?.regSuc(data!!)
                viewRef.get()?.done()
            }
        })
    }

}
