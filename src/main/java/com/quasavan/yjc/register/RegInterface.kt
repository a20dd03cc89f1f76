/*
 * Pairs view and presenter contracts for registration and role selection. The registration view
 * gets countdown ticks, the code result and register outcomes, and the role view gets a nullable
 * role list.
 */
package com.quasavan.yjc.register

import com.quasavan.commonlib.listener.IBase
import com.quasavan.yjc.bean.resp.RoleResp

interface RegInterface {
    interface IViewReg : IBase.IView {
        fun codeCountdown(sec:Int)
        fun onCodeResp(data: String)
        fun regFail(des:String)
        fun regSuc(data:String)
    }

    interface IPresenterReg : IBase.IPresenter {
        fun getRoles()
    }

    interface IViewRole : IBase.IView {
        fun onRolesResult(roles: List<RoleResp.RoleBean>?)
    }

    interface IPresenterRole : IBase.IPresenter {
        fun getRoles()
    }
}
