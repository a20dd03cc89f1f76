/*
 * Shows toasts through a single reused Toast whose custom layout is inflated once by init. The
 * companion methods forward to the enum singleton ToastMgr.builder. They choose a short or long
 * duration and use centre gravity unless a gravity is given.
 */
package com.quasavan.commonlib.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.quasavan.commonlib.R

class ToastUtil{
    companion object{
        fun init(context: Context){
            ToastMgr.builder.init(context)
        }

        /**
         * 短时间显示Toast,居中显示
         */
        fun toasts(content: String) {
            ToastMgr.builder.display(content, Toast.LENGTH_SHORT, Gravity.CENTER)
        }
        fun toasts(content: String, gravity: Int) {
            ToastMgr.builder.display(content, Toast.LENGTH_SHORT, gravity)
        }

        /**
         * 长时间显示Toast
         */
        fun toastl(content: String) {
            ToastMgr.builder.display(content, Toast.LENGTH_LONG, Gravity.CENTER)
        }
    }
    enum class ToastMgr {
        //单例对象
        builder;

        private var toast: Toast? = null
        private var view: View? = null
        private var tv: TextView? = null

        /**
         * 初始化全局view
         *
         * @param context context
         */
        fun init(context: Context) {
            // init must run before display, which dereferences tv and toast with !! and throws
            // otherwise.
            view = LayoutInflater.from(context).inflate(R.layout.toast, null)
            tv = view!!.findViewById(R.id.cl_text)
            toast = Toast(context)
            toast!!.view = view
        }

        fun display(content: CharSequence, duration: Int, gravity: Int) {
            // Empty text shows nothing and leaves the current toast unchanged.
            if (content.isEmpty()) {
                return
            }
            tv!!.text = content
            toast!!.duration = duration
            // Both offsets are zero, so the toast sits exactly at the given gravity.
            toast!!.setGravity(gravity, 0, 0)
            toast!!.show()
        }
    }
}
