/*
 * Gson body for registration: SerializedName maps each property to a capitalised JSON key, and the
 * empty-string defaults mean unset fields are still sent.
 */
package com.quasavan.yjc.bean

import com.google.gson.annotations.SerializedName

class RegisterReq {
    @SerializedName("Phone") var phone = ""
    @SerializedName("Code") var code = ""
    @SerializedName("Gid") var gid = ""
    @SerializedName("Company") var company = ""
    @SerializedName("Pwd") var pwd = ""
    @SerializedName("Invite") var invite = ""
    @SerializedName("RoleType") var roleType = ""
}
