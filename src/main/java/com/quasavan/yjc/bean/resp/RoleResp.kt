/*
 * Role list reply; each RoleBean defaults id to -1, strings empty.
 */
package com.quasavan.yjc.bean.resp

class RoleResp : Resp() {
    var data: List<RoleBean>? = null

    class RoleBean {
        var id: Int = -1
        var svg: String = ""
        var name: String = ""
    }
}
