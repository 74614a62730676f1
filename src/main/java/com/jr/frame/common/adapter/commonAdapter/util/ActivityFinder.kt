/*
 * Resolves the Activity behind a View or Context by unwrapping context wrappers one level at a
 * time, returning null when none is found. The View overloads pass the view's context on, so a
 * null view yields null. All lookups reach one recursive helper.
 */
package com.jr.frame.common.adapter.commonAdapter.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.TintContextWrapper

/**
 * @description: 活动查找器
 */
object ActivityFinder {
    @JvmStatic
    fun findActivity(v: View?): Activity? =
        findActivity(v?.context)

    @JvmStatic
    fun findActivity(ctx: Context?): Activity? =
        findActivityFromContext(ctx)

    /**
     * Returns null both when no Activity is found and when the Activity is not an
     * AppCompatActivity.
     */
    @JvmStatic
    fun findAppCompatActivity(v: View?): AppCompatActivity? =
        findActivity(v) as? AppCompatActivity

    @JvmStatic
    fun findAppCompatActivity(ctx: Context?): AppCompatActivity? =
        findActivity(ctx) as? AppCompatActivity

    // 沿 ContextWrapper 的 baseContext 逐层向下查找
    @JvmStatic
    private fun findActivityFromContext(ctx: Context?): Activity? =
        (ctx as? Activity)
            ?: (ctx as? TintContextWrapper)?.run { findActivityFromContext(baseContext) }
            ?: (ctx as? ContextWrapper)?.run { findActivityFromContext(baseContext) }
}
