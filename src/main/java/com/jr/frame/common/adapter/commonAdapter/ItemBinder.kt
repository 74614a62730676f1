/*
 * Contract for filling a CommonViewHolder from an item, its position and the whole source list.
 */
package com.jr.frame.common.adapter.commonAdapter

import androidx.recyclerview.widget.RecyclerView

/**
 * 把数据绑定到列表项的 ViewHolder 上
 */
interface ItemBinder<T> {
    /**
     * payloads defaults to a fresh empty list when a caller has no partial-update data.
     */
    fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonAdapter.CommonViewHolder,
        item: Any?,
        position: Int,
        source: List<T>,
        payloads: List<Any> = mutableListOf()
    )
}
