/*
 * Shared click listener that shows a toast urging the user to finish more tasks.
 */
package com.jr.module_task.fragment

import com.jr.utils.ToastUtil

object MoreTasksToastListener4 : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
