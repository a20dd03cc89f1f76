package com.quasavan.yjc.bean

/**
 * The page's pay JSON, read by Gson.
 */
class WechatPayBean {
    var appId: String = ""
    var partnerId: String = ""
    var prepayId: String = ""
    var packageValue: String = ""
    var nonceStr: String = ""
    var timeStamp: String = ""
    var sign: String = ""
}
