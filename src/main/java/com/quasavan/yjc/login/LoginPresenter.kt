/*
 * Runs LoginActivity's work: it posts credentials through ApiResolver, maps the response to
 * success or failure, and runs saved-account lookups and saves through GreenDaoHelper. Every
 * result goes back through a WeakReference to the view, so a callback arriving after the activity
 * is gone is dropped instead of keeping it alive.
 */
package com.quasavan.yjc.login

import android.text.TextUtils
import com.quasavan.yjc.R
import com.quasavan.yjc.bean.CargoAccount
import com.quasavan.yjc.bean.resp.LoginResp
import com.quasavan.yjc.dao.GreenDaoHelper
import com.quasavan.yjc.http.ApiResolver
import com.quasavan.yjc.http.callback.HttpListener
import com.quasavan.yjc.listener.SimpleCargoAccountListener
import java.lang.ref.WeakReference

class LoginPresenter(view: LoginInterface.IViewLogin) {

    private val viewRef = WeakReference<LoginInterface.IViewLogin>(view)

    fun login(account: String, psw: String) {

        // Uses !! because login is called only from the live view; start() disables the inputs
        // until done().
        viewRef.get()!!.start()

        val map = HashMap<String, String>()
        map["UserName"] = account
        map["Password"] = psw

        ApiResolver.login(map, "102", object : HttpListener.LoginListener {
            override fun onLoginResult(loginResp: LoginResp?) {
                if (loginResp != null) {
                    // Success needs code 0 and a non-empty data string, which is passed on as the
                    // URL to open; any other code reports the server's msg.
                    if (loginResp.code == 0 && !TextUtils.isEmpty(loginResp.data)) {
                        viewRef.get()?.onLoginSuc(loginResp.data)
                    } else {
                        viewRef.get()?.onLoginFail(loginResp.msg)
                    }
                } else {
                    // app strings live in the app's resources, not the system ones
                    val view = viewRef.get() ?: return
                    view.onLoginFail(view.getString(R.string.login_fail))
                }

                // Re-enables the inputs after either outcome; the early return above skips this
                // only when the view is already gone.
                viewRef.get()?.done()
            }

        })

    }

    /**
     * Only the found-record callback is overridden; the other methods stay no-ops from
     * SimpleCargoAccountListener.
     */
    fun findRecent() {

        GreenDaoHelper.getInstance().queryRecentAccount(object : SimpleCargoAccountListener(){
            override fun onCargoAccountFound(cargoAccount: CargoAccount) {
                viewRef.get()?.onRecentAccount(cargoAccount)
            }
        })
    }

    fun sloppySearchAccount(key: String) {
        GreenDaoHelper.getInstance().queryAccounts(key,
            object : SimpleCargoAccountListener() {
                // Forwards the matches for the typed key, and onAccountsFound fills the drop-down.
                override fun onCargoAccountResp(list: List<CargoAccount>) {
                    viewRef.get()?.onAccountsFound(list)
                }
            })
    }

    fun saveAccount(cargoAccount: CargoAccount) {
        GreenDaoHelper.getInstance().saveCargoAccount(cargoAccount, object : SimpleCargoAccountListener(){


            // Forwards the save result, which LoginActivity ignores.
            override fun onCargoAccountSaved(result: Long) {
                viewRef.get()?.onAccountSave(result)
            }
        })
    }

}
