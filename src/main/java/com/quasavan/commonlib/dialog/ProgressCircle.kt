package com.quasavan.commonlib.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.quasavan.commonlib.R
import com.quasavan.commonlib.base.BaseDialog

/**
 * @describe 圆圈的Dialog
 */
class ProgressCircle : BaseDialog(), DialogInterface {
    private var dismissListener: DialogInterface.OnDismissListener? = null
    val TAG = "ProgressCircle"

    //布局中的控件
    private var tvHint: TextView? = null
    /**
     * Holds the last hint set; onCreateView copies it into tvHint each time the layout is
     * inflated.
     */
    private var hint: String? = null

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the dialog width is reapplied as a quarter of the screen,
        // centred.
        scaleWidth(0.25f, Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists by the time onCreateView runs, so the window attributes can be
        // set here.
        val window = dialog!!.window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        isCancelable = true
        dialog!!.setCanceledOnTouchOutside(true)
        val inflate = inflater.inflate(R.layout.progress_bg_black, container, false)
        tvHint = inflate.findViewById(R.id.cl_tv_text)
        // Only a hint that is non-null and non-empty replaces the layout's default text.
        if (!TextUtils.isEmpty(hint)) {
            tvHint!!.text = hint
        }
        return inflate
    }

    /**
     * The hint is stored for the next inflation. After inflation it is also written straight to
     * the view, and a hidden label is made visible again.
     */
    fun setHint(hint: String) {
        if (tvHint != null) {
            if (tvHint!!.visibility == View.GONE) {
                tvHint!!.visibility = View.VISIBLE
            }
            tvHint!!.text = hint
        }
        this.hint = hint
    }

    fun show(fragmentManager: FragmentManager) {
        // Guards against a second show call, which would add the same fragment twice under TAG.
        if (!isShowing()) {
            show(fragmentManager, TAG)
        }
    }

    fun showHint(fragmentManager: FragmentManager, hint: String) {
        // The hint is set first so that a dialog created here picks it up in onCreateView.
        setHint(hint)
        if (!isShowing()) {
            show(fragmentManager, TAG)
        }
    }

}
