/*
 * Click handler that shows a fixed toast urging the user to go complete more tasks.
 */
package com.jr.module_home.callbacks

import android.view.View
import com.jr.utils.ToastUtil

internal object CompleteMoreTasksSecondClick : View.OnClickListener {
    override fun onClick(view: View) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
