package com.quasavan.commonlib.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

class UriUtil {
    companion object {
        /**
         * A path for a picked or captured image: a file URI's path; for a content URI the file it
         * names, else a copy of its stream in the cache folder.
         */
        fun getFilePath(context: Context, uri: Uri): String? {
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                return uri.path
            }
            try {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                    val column = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (column >= 0 && it.moveToFirst()) {
                        val path = it.getString(column)
                        if (path != null && File(path).exists()) return path
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val input = context.contentResolver.openInputStream(uri) ?: return null
            val file = File(context.cacheDir, CharacterUtil.uid())
            return DownloadUtil().write2Disk(input, file.absolutePath)?.absolutePath
        }
    }
}
