/*
 * Item-click callback that passes the RecyclerView's adapter and the clicked position.
 */
package com.quasavan.commonlib.listener

import androidx.recyclerview.widget.RecyclerView

interface  RecycleItemClick {
    fun onItemClick(adapter:RecyclerView.Adapter<*>, pos: Int)
}
