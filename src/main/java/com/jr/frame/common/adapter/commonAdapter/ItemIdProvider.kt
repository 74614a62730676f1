/*
 * Maps any item to a Long id, so equal hashCodes give equal ids.
 */
package com.jr.frame.common.adapter.commonAdapter

/**
 * 为列表项生成 id，默认取 hashCode，空项为 0
 */
interface ItemIdProvider {
    fun hashItem(item: Any?): Long = item?.hashCode()?.toLong() ?: 0L
}
