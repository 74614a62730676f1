/*
 * Decides for each item, with its whole list for context, whether to keep it.
 */
package com.jr.frame.common.adapter.commonAdapter

/**
 * 过滤列表项，默认全部接受
 */
interface ItemFilter<T> {
    fun accept(item: T, from: List<T>): Boolean = true
}
