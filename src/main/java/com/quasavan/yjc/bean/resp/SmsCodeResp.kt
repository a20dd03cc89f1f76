/*
 * SMS code reply: shared Resp fields plus a string data value.
 */
package com.quasavan.yjc.bean.resp

class SmsCodeResp : Resp() {
    var data: String = ""
}
