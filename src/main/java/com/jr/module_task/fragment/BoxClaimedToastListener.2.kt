package com.jr.module_task.fragment

import android.view.View
import com.jr.utils.ToastUtil

/**
 * Shows a fixed toast for an already-claimed box; stateless, so one instance serves all views.
 */
object BoxClaimedToastListener : View.OnClickListener { 
    override fun onClick(v: android.view.View?) { 
        ToastUtil.showToast("该宝箱已领取") 
    } 
}
