/*
 * Binds menu entries whose title turns bold when the entry is selected.
 */
package com.jr.module_home.adapter

import android.graphics.Typeface

import com.jr.frame.common.adapter.BaseQuickDataBindingAdapter
import com.jr.module_home.R
import com.jr.module_home.data.ClassfyData.BusData
import com.jr.module_home.databinding.ItemClassfyMenuBinding

class ClassfyMenuAdapter(data: MutableList<BusData>) :
    BaseQuickDataBindingAdapter<BusData, ItemClassfyMenuBinding>(
    R.layout.item_classfy_menu, data
    ) {
    override fun bindItem(binding: ItemClassfyMenuBinding, item: BusData) {
        binding.setItem(item)
        // Set on every bind in both directions, so a recycled row that was bold for a selected
        // item goes back to normal for an unselected one.
        binding.itemTitle.typeface =
            Typeface.defaultFromStyle(if (item.isSelect) Typeface.BOLD else Typeface.NORMAL)
    }
}
