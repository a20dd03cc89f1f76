/*
 * Helps with the media library and the system content picker. It asks the media scanner to index a
 * file or URI, copies an image into the MediaStore images collection, and opens pickers filtered
 * by MIME type through startActivityForResult. The picked item comes back to the activity's
 * onActivityResult under the request code passed in.
 */
package com.quasavan.commonlib.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException

class MediaUtil {
    companion object{
        val MIMETYPE_IMG = "image/*"
        val MIMETYPE_AUDIO = "audio/*"
        val MIMETYPE_VIDEO = "video/*"
        val MIMETYPE_APK = "application/vnd.android.package-archive"
        val MIMETYPE_FILE = "*/*"

        fun notifyMediaStore(context: Context,uri:Uri?){
            // A null URI is ignored, so no broadcast is sent.
            if (uri==null){
                return
            }
            val localIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            localIntent.data= uri
            context.sendBroadcast(localIntent)
        }

        /**
         * 插入相册的同时,扫描到媒体库
         */
        @Throws(FileNotFoundException::class)
        fun insertImage(context: Context, file: File?) {
            if (file==null) return
            // The file name serves as both title and description; if this call throws
            // FileNotFoundException, no scan broadcast follows.
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, file.name)
            val localIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            localIntent.data= Uri.fromFile(file)
            context.sendBroadcast(localIntent)
        }

        /**
         * 打开图片选择界面
         */
        fun openImageAct(activity:Activity, reqCode:Int) {
            activity.startActivityForResult(mediaIntent(MIMETYPE_IMG), reqCode)
        }

        /**
         * 打开音频选择界面
         */
        fun openAudioAct(activity:Activity, reqCode:Int) {
            val audioIntent = mediaIntent(MIMETYPE_AUDIO)
            activity.startActivityForResult(audioIntent, reqCode)
        }

        /**
         * 打开视频选择界面
         */
        fun openVideoAct(activity:Activity, reqCode:Int) {
            activity.startActivityForResult(mediaIntent(MIMETYPE_VIDEO), reqCode)
        }

        /**
         * ACTION_GET_CONTENT with CATEGORY_OPENABLE limits results to items that can be opened as
         * a stream; type may be any of the MIME constants, such as MIMETYPE_FILE for every type.
         */
        fun mediaIntent(type:String):Intent{
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = type
            return intent
        }
    }

}
