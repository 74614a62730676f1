/*
 * Any click shows the same fixed toast telling the user to go finish more tasks.
 */
package com.jr.module_home.callbacks

import android.view.View
import com.jr.utils.ToastUtil

object FinishMoreTasksHintListener : View.OnClickListener {
    override fun onClick(view: View) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
