package com.quasavan.commonlib.util

import android.content.Context
import android.util.Base64
import java.io.File

class AppUtil {
    companion object {
        fun getPackageName(context: Context): String = context.packageName

        /**
         * Screen width in pixels.
         */
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        fun getAppVersionName(context: Context): String? =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName

        fun getAppVersionCode(context: Context): Int =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode

        /**
         * The file's bytes in Base64 for the page; a null or unreadable path gives an empty string.
         */
        fun base64EncodeImg(path: String?): String {
            if (path == null) return ""
            return try {
                Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
            } catch (e: Exception) {
                ""
            }
        }
    }
}
