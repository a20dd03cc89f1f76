/*
 * Implements every CargoAccountListener method as a no-op, so callers such as LoginPresenter
 * override only the callback they need.
 */
package com.quasavan.yjc.listener

import com.quasavan.yjc.bean.CargoAccount

open class SimpleCargoAccountListener : DaoOperateListener.CargoAccountListener {
    override fun onCargoAccountFound(cargoAccount: CargoAccount) {

    }

    override fun onCargoAccountSaved(result: Long) {
    }

    override fun onCargoAccountResp(list: List<CargoAccount>) {
    }
}
