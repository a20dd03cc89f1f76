/*
 * Contract between LoginActivity and LoginPresenter: the view receives login outcomes, account
 * search results and save results, while the presenter side declares only login.
 */
package com.quasavan.yjc.login

import com.quasavan.commonlib.listener.IBase
import com.quasavan.yjc.bean.CargoAccount

interface LoginInterface {

    interface IViewLogin: IBase.IView {

        fun onAccountSave(result: Long)

        fun onLoginSuc(url: String)

        fun onLoginFail(des: String)

        fun onAccountsFound(list: List<CargoAccount>)

        fun onRecentAccount(cargoAccount: CargoAccount)

    }

    interface IPresenterLogin: IBase.IPresenter {

        fun login(account: String, psw: String)
    }
}
