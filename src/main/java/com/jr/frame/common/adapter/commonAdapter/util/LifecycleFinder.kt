/*
 * Returns a view's activity as a LifecycleOwner, or null when the value found isn't one.
 */
package com.jr.frame.common.adapter.commonAdapter.util

import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * @description: 生命周期查找器，取视图所在的活动
 */
object LifecycleFinder {
    @JvmStatic
    fun findLifecycleOwner(v: View?): LifecycleOwner? =
        ActivityFinder.findActivity(v) as? LifecycleOwner
}
