/*
 * Binds each BusData item into an ItemViewContentBinding and ties a spacing decoration to the
 * adapter's time on a RecyclerView: attaching adds a ClassfyItemDecoration and detaching removes
 * one.
 */
package com.jr.module_home.adapter

import androidx.recyclerview.widget.RecyclerView

import com.jr.frame.common.adapter.BaseQuickDataBindingAdapter
import com.jr.module_home.data.ClassfyData.BusData
import com.jr.module_home.databinding.ItemViewContentBinding
import com.jr.module_home.decoration.ClassfyItemDecoration
import com.jr.utils.DensityUtils

class ClassfyContentAdapter(
    private val busData: BusData,
    layoutId: Int,
    data: MutableList<BusData>
) : BaseQuickDataBindingAdapter<BusData, ItemViewContentBinding>(layoutId, data) {

    override fun bindItem(binding: ItemViewContentBinding, item: BusData) {
        binding.setItem(item)

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Every attach adds a new decoration, so attaching again without a detach in between
        // stacks a second one; 9.5 dp is converted to pixels first.
        recyclerView.addItemDecoration(
            ClassfyItemDecoration(
                DensityUtils.dp2px(
                    9.5f
                )
            )
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Removes by position, so it drops the decoration added above only if that one sits at
        // index 0.
        recyclerView.removeItemDecorationAt(0)
    }
}
