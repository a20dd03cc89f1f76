/*
 * Callbacks for CargoAccount storage results: one found record, a result list, or a save's Long
 * result.
 */
package com.quasavan.yjc.listener

import com.quasavan.yjc.bean.CargoAccount

interface DaoOperateListener {

    interface CargoAccountListener {
        fun onCargoAccountFound(cargoAccount: CargoAccount)

        fun onCargoAccountResp(list: List<CargoAccount>)

        fun onCargoAccountSaved(result: Long)
    }
}
