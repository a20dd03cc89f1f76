/*
 * Status fields inherited by each reply class; code defaults to 1.
 */
package com.quasavan.yjc.bean.resp

open class Resp {
    var enumcode: Int = 0
    var code: Int = 1
    var msg: String = ""
}
