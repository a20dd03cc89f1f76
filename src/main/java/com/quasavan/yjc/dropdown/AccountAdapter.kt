/*
 * Adapts a list of CargoAccount into RecyclerView rows that show each account's phone. Callers
 * replace the data through swapList and register a RecycleItemClick. A tap passes that listener
 * this adapter and the row position, and getAccount turns the position back into its CargoAccount.
 */
package com.quasavan.yjc.dropdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quasavan.commonlib.base.BaseActivity
import com.quasavan.commonlib.listener.RecycleItemClick
import com.quasavan.yjc.R
import com.quasavan.yjc.bean.CargoAccount

class AccountAdapter(private val mAct: BaseActivity<*>) : RecyclerView.Adapter<AccountAdapter.AccountHolder>() {

    var accountList = mutableListOf<CargoAccount>()

    private var recycleItemClick: RecycleItemClick? = null

    /**
     * Refills the same list object rather than replacing it, so accountList keeps its reference;
     * an empty input clears every row, and notifyDataSetChanged redraws them all.
     */
    fun swapList(list: List<CargoAccount>) {
        accountList.clear()
        accountList.addAll(list)
        notifyDataSetChanged()
    }

    fun setItemClickListener(itemClick: RecycleItemClick) {
        recycleItemClick = itemClick
    }

    fun getAccount(pos: Int) = accountList[pos]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountHolder {
        return AccountHolder(LayoutInflater.from(mAct)
            .inflate(R.layout.item_account, parent, false))
    }

    override fun getItemCount() = accountList.size

    override fun onBindViewHolder(holder: AccountHolder, position: Int) {
        holder.tvText.text = accountList[position].phone
        // The listener is read at tap time, so one set after binding still works; taps do nothing
        // until a listener is set.
        holder.root.setOnClickListener { if (null != recycleItemClick) recycleItemClick!!.onItemClick(this, position) }
    }

    class AccountHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes inflation fail at once if item_account has no tv_text view.
         */
        val tvText: TextView = itemView.findViewById<TextView>(R.id.tv_text)!!
        val root = itemView
    }
}
