/*
 * ARouter-registered provider that supplies TaskCenterFragment1 for its path. init does nothing,
 * so getFragment needs no setup beforehand.
 */
package com.jr.module_task.route

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.frame.common.provider.TaskFragmentProvider
import com.jr.module_task.fragment.TaskCenterFragment1

@Route(
    path = "/moduleGameTaskCenter/TaskCenterFragment",
    name = "任务中心"
)
class TaskCenterFragmentRoute: TaskFragmentProvider {
    override fun init(context: Context?) {
    }

    /**
     * Delegates to newInstance on every call rather than caching a fragment.
     */
    override fun getFragment(): Fragment {
        return TaskCenterFragment1.newInstance()
    }


}
