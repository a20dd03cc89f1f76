/*
 * Backs the role list by keeping its own copy of role entries. It binds each entry's name and SVG
 * icon into a row and forwards row taps to a single listener. pastData replaces or appends entries
 * and redraws every row. getRole lets the listener map a tapped position back to its entry.
 */
package com.quasavan.yjc.register.adapter

import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.quasavan.commonlib.base.BaseActivity
import com.quasavan.commonlib.listener.RecycleItemClick
import com.quasavan.yjc.R
import com.quasavan.yjc.bean.resp.RoleResp
import com.quasavan.yjc.svg.GlideApp
import com.quasavan.yjc.svg.SvgSoftwareLayerSetter

class RolesAdapter constructor(act: BaseActivity<*>): RecyclerView.Adapter<RolesAdapter.RoleHolder>() {

    /**
     * Only one listener is kept, and a later setItemClickListener call replaces it.
     */
    private var recycleItemClick: RecycleItemClick? = null
    private val roles:MutableList<RoleResp.RoleBean> = mutableListOf()
    private val mActivity:BaseActivity<*> = act

    fun pastData(list: List<RoleResp.RoleBean>,clear:Boolean){
        // With clear false, entries are appended, so passing the same list twice shows each role
        // twice.
        if(clear) roles.clear()
        roles.addAll(list)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleHolder {
        val inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_role, parent, false)
        return RoleHolder(inflate)
    }

    override fun getItemCount(): Int {
        return roles.size
    }

    fun setItemClickListener(itemClick: RecycleItemClick) {
        recycleItemClick = itemClick
    }

    /**
     * Throws if pos is outside 0 until the current number of entries.
     */
    fun getRole(pos:Int):RoleResp.RoleBean{
        return roles[pos]
    }

    override fun onBindViewHolder(holder: RoleHolder, position: Int) {
        roles[position].let {
            holder.tvTitle.text=it.name
            // role icons are SVGs, decoded into PictureDrawables
            GlideApp.with(mActivity)
                .`as`(PictureDrawable::class.java)
                .listener(SvgSoftwareLayerSetter())
                .load(it.svg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivIcon)

        }

        // Captures the position at bind time, and a tap is ignored while no listener is set.
        holder.root.setOnClickListener {
            recycleItemClick ?: return@setOnClickListener
            recycleItemClick?.onItemClick(this@RolesAdapter, position)
        }

    }


    /**
     * Looks up the title and icon views once per inflated row, so binding reuses them.
     */
    class RoleHolder constructor(itemView: View):RecyclerView.ViewHolder(itemView){
        var root:View
        var tvTitle: TextView
        var ivIcon:ImageView

        init {
            root=itemView
            tvTitle=itemView.findViewById(R.id.tv_title)
            ivIcon=itemView.findViewById(R.id.iv_icon)
        }
    }


}
