package com.quasavan.yjc.svg

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry point for the app's Glide loads; SvgModule adds SVG decoding to the Glide it returns.
 */
object GlideApp {
    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)
}
