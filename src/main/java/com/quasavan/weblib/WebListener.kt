/*
 * Callbacks for page load start, error and finish, URL commands and JavaScript messages.
 */
package com.quasavan.weblib

interface WebListener {
    fun pageStartLoading()
    fun pageLoadingError()
    fun pageFinishLoading()
    fun onUrlCmdLoading(url: String?)
    fun onJsCallback(tag: String?, data: String?, title: String?)
}
