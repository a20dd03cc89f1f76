/*
 * Login reply: shared Resp fields plus a string data value.
 */
package com.quasavan.yjc.bean.resp

class LoginResp : Resp() {
    var data: String = ""
}
