package com.quasavan.yjc.bean

/**
 * Registration request; every field defaults to an empty string.
 */
class RegisterReq {
    var Phone = ""
    var Code = ""
    var Gid = ""
    var Company = ""
    var Pwd = ""
    var Invite = ""
    var RoleType = ""
}
