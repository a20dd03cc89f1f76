/*
 * Version reply: Resp fields, a nullable VersionBean describing one release, and untyped more and
 * remark values.
 */
package com.quasavan.yjc.bean.resp

class VersionResp : Resp() {

    var data: VersionBean? = null
    var more: Any? = null
    var remark: Any? = null

    /**
     * Every field is nullable or defaults to zero or false, so an empty VersionBean is valid.
     */
    class VersionBean {

        var bugVersion: String? = null
        var clientAppId: Int = 0
        var createTime: String? = null
        var createUserCnName: String? = null
        var createUserId: Int = 0
        var fileDesc: String? = null
        var filePath: String? = null
        var fileSize: Int = 0
        var id: Int = 0
        var isIsForcedUpdate: Boolean = false
        var versionCode: Int = 0
        var versionName: String? = null
    }
}
