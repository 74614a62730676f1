package com.jr.module_task.fragment

import android.view.View
import com.jr.utils.ToastUtil

/**
 * Shows the same fixed more-tasks prompt as MoreTasksToastListener; stateless and independent of
 * the view.
 */
object MoreTasksToastListener4 : View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
