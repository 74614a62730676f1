/*
 * Public click listener built around a lambda that returns a Boolean.
 */
package com.jr.frame.common.adapter.commonAdapter

import android.view.View

/**
 * @description: 把 lambda 包装成点击监听器
 */
class ViewClickListener(private val handler: (View) -> Boolean) : View.OnClickListener {

    /**
     * The handler's Boolean result is dropped, since onClick returns nothing.
     */
    override fun onClick(v: View) {
        handler.invoke(v)
    }

}
