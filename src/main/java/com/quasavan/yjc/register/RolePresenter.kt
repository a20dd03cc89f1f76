/*
 * Fetches roles for a role view held only weakly, so the pending request does not keep a closed
 * screen alive. getRoles signals start, then on success or failure passes the list or null and
 * signals done.
 */
package com.quasavan.yjc.register

import com.quasavan.yjc.bean.resp.RoleResp
import com.quasavan.yjc.http.ApiResolver
import com.quasavan.yjc.http.callback.HttpListener

import java.lang.ref.WeakReference

class RolePresenter constructor(view: RegInterface.IViewRole):RegInterface.IPresenterRole {

    private val viewRef:WeakReference<RegInterface.IViewRole> = WeakReference(view)

    override fun release() {

    }

    override fun getRoles() {
        // Unlike the callbacks, this call needs the view to still exist.
        viewRef.get()!!.start()
        ApiResolver.getRoles(object : HttpListener.RoleListener{
            override fun onRoleResult(roles: MutableList<RoleResp.RoleBean>) {
                viewRef.get()?.onRolesResult(roles)
                viewRef.get()?.done()
            }

            override fun onFail() {
                viewRef.get()?.onRolesResult(null)
                viewRef.get()?.done()
            }
        })
    }
}
