/*
 * Registration reply: Resp fields, string data, and a nullable RegisterReq.
 */
package com.quasavan.yjc.bean.resp

import com.quasavan.yjc.bean.RegisterReq

class RegisterBean : Resp() {
    var data: String = ""
    var more: RegisterReq? = null
}
