/*
 * Extends DialogFragment and also implements DialogInterface, applying no-title CustomDialog
 * styling in onCreate. cancel notifies the registered dismiss listener and then dismisses while
 * allowing state loss. isShowing is true only when the underlying dialog exists and is visible. A
 * single view-created listener is called after onViewCreated. Both scaleWidth overloads size the
 * dialog window against the screen width, so the dialog must already have been created.
 */
package com.quasavan.commonlib.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.quasavan.commonlib.R

open class BaseDialog : DialogFragment(), DialogInterface {
    /**
     * Only one listener is kept, and a later addDismissListener replaces the earlier one.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun isShowing(): Boolean {
        if (dialog != null && dialog!!.isShowing)
            return true
        return false
    }

    fun addDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    /**
     * The listener is called here directly before dismissAllowingStateLoss, which lets cancel run
     * even after the host has saved its state.
     */
    override fun cancel() {
        if (dismissListener != null)
            dismissListener!!.onDismiss(this)
        dismissAllowingStateLoss()
    }

    /**
     * A single slot, replaced by each addOnViewCreatedListener call.
     */
    private var mViewCreatedListener: OnViewCreated? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mViewCreatedListener != null) {
            mViewCreatedListener!!.viewCreated()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
    }

    interface OnViewCreated {
        fun viewCreated()
    }

    fun addOnViewCreatedListener(viewCreated: OnViewCreated) {
        this.mViewCreatedListener = viewCreated
    }

    /**
     * num is a divisor, so a 1080-pixel screen with num 2 gives a width of 540. A num of 0 throws
     * ArithmeticException, and a null activity, dialog or window throws as well.
     */
    fun scaleWidth(num: Int) {
        val dm = activity!!.resources.displayMetrics
        val width = dm.widthPixels / num
        dialog!!.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.window!!.setBackgroundDrawable(null)
    }

    /**
     * num is a fraction of the screen width, so 0.8 on 1080 pixels gives 864. With no activity
     * attached, the width falls back to wrap content. A transparent background replaces the
     * default one.
     */
    fun scaleWidth(num: Float, gravity: Int) {
        val window = dialog!!.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = window.attributes
            wlp.width = if (activity != null) (activity!!.resources.displayMetrics.widthPixels * num).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wlp.gravity = gravity
            window.attributes = wlp
        }
    }
}
