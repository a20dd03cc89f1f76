package com.quasavan.yjc.util

import com.quasavan.yjc.BuildConfig

class Constant {
    companion object {
        val API_URL = BuildConfig.API_URL
        val BASE_URL = BuildConfig.WEB_URL
        val CHANNEL = BuildConfig.CHANNEL

        /**
         * Extra that carries a push message to MainActivity.
         */
        val MSG = "msg"

        /**
         * Extra that carries the chosen role's id to RegisterActivity.
         */
        val POS = "pos"

        /**
         * Appended to the index URL: opens the page's login route.
         */
        val LOG_URL = "#/login"

        val APP_ID = "YOUR_WX_APP_ID"
    }
}
