/*
 * Writes log messages to Logcat, gated by isDebug, and appends timestamped entries to a daily text
 * file in the app's external "log" directory. The message-only overloads log under the shared TAG,
 * and the tag overloads log under the caller's tag. saveLog with a Throwable turns the stack
 * traces into text and passes them to saveLog with a message. That method logs the text and hands
 * the file write to a background thread, which calls writeFileToSDCard.
 */
package com.quasavan.commonlib.util

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat

object LogUtil {
    var TAG = "LogUtil"
        private set
    /**
     * Only Logcat output checks this flag; saveLog still writes to the file when it is false.
     */
    var isDebug = true
    fun debug(msg: String) {
        if (isDebug) Log.d(TAG, msg)
    }

    fun error(msg: String) {
        if (isDebug) Log.e(TAG, msg)
    }

    fun error(msg: String, tr: Throwable) {
        if (isDebug) Log.e(TAG, msg, tr)
    }

    fun info(msg: String) {
        if (isDebug) Log.i(TAG, msg)
    }

    fun debug(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }

    fun error(tag: String, msg: String) {
        if (isDebug) Log.e(tag, msg)
    }

    fun error(tag: String, msg: String, tr: Throwable) {
        if (isDebug) Log.e(tag, msg, tr)
    }

    fun info(tag: String, msg: String) {
        if (isDebug) Log.i(tag, msg)
    }

    private var formatter: SimpleDateFormat? = null
    /**
     * The entry looks like "[HH:mm:ss]msg" plus a newline; with a null context it only goes to
     * Logcat and never reaches a file.
     */
    fun saveLog(context:Context?, msg: String) {
        val formatter = SimpleDateFormat("HH:mm:ss")
        val string = "[" + formatter.format(System.currentTimeMillis()) + "]" + msg + "\n"
        debug(msg)
        if (context == null) {
            return
        }
        // Each call starts its own thread, so file I/O stays off the calling thread.
        object : Thread() {
            override fun run() {
                val externalFilesDir = context.getExternalFilesDir("log")
                if (externalFilesDir != null) {
                    if (!externalFilesDir.exists()) {
                        externalFilesDir.mkdir()
                    }
                    val formatter = SimpleDateFormat("yyyyMMdd")
                    // There is one file per day: its name is "log", then the yyyyMMdd date, then
                    // ".txt", so all entries from the same day append to the same file.
                    val pathFile = File(externalFilesDir, "log" + formatter.format(System.currentTimeMillis()) + ".txt")
                    writeFileToSDCard(pathFile, string)
                }
            }
        }.start()
    }

    fun saveLog(context: Context, ex: Throwable){
        val builder = StringBuilder()
        val formatter = SimpleDateFormat("HH:mm:ss")
        val string = "[" + formatter.format(System.currentTimeMillis()) + "]\n"
        builder.append(string)
        val stringWriter = StringWriter()
        val pw = PrintWriter(stringWriter)
        ex.printStackTrace(pw)
        // The trace of each nested cause is printed after the top-level trace, into the same
        // writer.
        var cause = ex.cause
        while (cause != null) {
            cause.printStackTrace(pw)
            cause = cause.cause
        }
        pw.close()
        val result = stringWriter.toString()
        builder.append(result)
        builder.append("\n")
        val sb = builder.toString()
        saveLog(context, sb)
    }

    fun writeFileToSDCard(file: File, string: String) {
        // Nothing is written unless external storage is mounted, and a failed write is silently
        // dropped.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            try {
                // Append mode keeps earlier entries, and use closes the stream even when write
                // throws.
                FileOutputStream(file, true).use { it.write(string.toByteArray(Charsets.UTF_8)) }
            } catch (e: Exception) {
            }
        }
    }
}
