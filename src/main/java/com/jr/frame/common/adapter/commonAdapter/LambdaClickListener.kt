/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing each clicked view straight through,
 * visible only within this module.
 */
package com.jr.frame.common.adapter.commonAdapter

import android.view.View

/**
 * @description: lambda 扩展
 */
internal class LambdaClickListener(private val handler: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = handler.invoke(v)
}
