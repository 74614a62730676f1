/*
 * Lists each category with its title over a nested three-column grid, whose adapter gets the
 * category itself and its list.
 */
package com.jr.module_home.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.module_home.R
import com.jr.module_home.data.ClassfyData.BusData

/**
 * The classify page's right side: each category's name over a grid of its sub-categories.
 */
class ClassfyAdapter(data: List<BusData>) :
    BaseQuickAdapter<BusData, BaseViewHolder>(R.layout.item_classfy_content, ArrayList(data)) {

    override fun convert(holder: BaseViewHolder, item: BusData) {
        holder.setText(R.id.tvTitle, item.name)
        val grid = holder.getView<RecyclerView>(R.id.rvItems)
        // A new layout manager and adapter are set on every bind, since a recycled row may show
        // another category.
        grid.layoutManager = GridLayoutManager(context, 3)
        grid.adapter = ClassfyContentAdapter(item, R.layout.item_view_content, item.list)
    }
}
