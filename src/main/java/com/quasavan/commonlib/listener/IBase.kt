/*
 * Groups the MVP contracts: views signal start and finish, and presenters release resources.
 */
package com.quasavan.commonlib.listener

import android.content.Context

interface IBase {

    interface IView {
        //开始
        fun start()
        //结束
        fun done()
        //包含此view的上下文对象
        fun context(): Context
        fun getString(resId: Int): String
    }

    interface IPresenter {
        fun release()
    }
}
