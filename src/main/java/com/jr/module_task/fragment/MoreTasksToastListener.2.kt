package com.jr.module_task.fragment

import android.view.View
import com.jr.utils.ToastUtil

/**
 * Stateless prompt that points the user toward more tasks; the clicked view is never read.
 */
object MoreTasksToastListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
