package com.jr.frame.common.adapter.commonAdapter

import com.jr.module_home.adapter.item.AdapterItem

/**
 * 过滤列表项，默认全部接受
 */
interface ItemFilter {
    /**
     * Default keeps every item; overrides may also inspect the whole source list the item comes
     * from.
     */
    fun accept(item: AdapterItem, from: List<AdapterItem>): Boolean = true
}
