/*
 * Nested callback interfaces, one per kind of request, report results or failures to the caller.
 * LoginListener has a single method whose response may be null, so the receiver must treat null as
 * failure.
 */
package com.quasavan.yjc.http.callback

import com.quasavan.yjc.bean.resp.LoginResp
import com.quasavan.yjc.bean.resp.RoleResp
import com.quasavan.yjc.bean.resp.VersionResp

/* callbacks that send server responses back to the caller */
interface HttpListener {

    interface SmsCodeListener {

        fun onSmsResp(data: String)

    }

    interface VersionListener {

        fun onVerFail(des: String?)

        fun onVersionResp(versionResp: VersionResp)
    }

    interface RegListener {

        fun onRegSuc(data: String?)

        fun onRegFail(des: String?)

    }

    interface RoleListener {

        fun onFail()

        fun onRoleResult(roles: MutableList<RoleResp.RoleBean>)
    }

    interface LoginListener {

        fun onLoginResult(loginResp: LoginResp?)

    }

}
