/*
 * Shows a vertical list of roles fetched through RolePresenter and, when one is tapped, opens
 * RegisterActivity with that role's id as a string extra and then closes itself. onCreate binds
 * the layout, sets up progress display and asks a new presenter for the roles. The presenter's
 * callback fills the adapter, which reports row taps back to this activity.
 */
package com.quasavan.yjc.register

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quasavan.commonlib.base.BaseActivity
import com.quasavan.commonlib.listener.RecycleItemClick
import com.quasavan.yjc.R
import com.quasavan.yjc.bean.resp.RoleResp
import com.quasavan.yjc.databinding.ActivityRoleBinding
import com.quasavan.yjc.register.adapter.RolesAdapter
import com.quasavan.yjc.util.Constant

class RoleActivity : BaseActivity<ActivityRoleBinding>(), RegInterface.IViewRole,RecycleItemClick{

    var rolesAdapter: RolesAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding(R.layout.activity_role)
        
        initProgress()

        RolePresenter(this).getRoles()
    }


    override fun initView() {
        rolesAdapter= RolesAdapter(this)
        rolesAdapter!!.setItemClickListener(this)
        binding.rvRole.layoutManager=LinearLayoutManager(applicationContext,LinearLayoutManager.VERTICAL,false)
        binding.rvRole.adapter=rolesAdapter
    }

    override fun initListener() {

    }

    override fun onRolesResult(roles: List<RoleResp.RoleBean>?) {
        // A failed fetch arrives as null, which leaves the list as it was.
        if(roles==null)return
        if(rolesAdapter!=null){
            rolesAdapter!!.pastData(roles,true)
        }
    }

    override fun onItemClick(adapter: RecyclerView.Adapter<*>, pos: Int) {
        Intent(this@RoleActivity, RegisterActivity::class.java).let {
            // The position indexes the adapter's current list, so the id sent is the tapped row's.
            it.putExtra(Constant.POS,rolesAdapter!!.getRole(pos).id.toString())
            jump(it)
            finish()
        }
    }
}
