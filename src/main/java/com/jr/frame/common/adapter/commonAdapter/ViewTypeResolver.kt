package com.jr.frame.common.adapter.commonAdapter

import com.jr.frame.common.R

/**
 * 此类用于从指定类型的项数组中获取视图类型
 */
interface ViewTypeResolver<T> {

    /**
     * 根据项目的位置、对象和所在列表来获取项目视图类型
     * @param position 位置
     * @param item 项目对象
     * @param from 列表
     */
    fun getViewType(position: Int, item: Any?, from: List<T>): Int

    companion object {
        // 空白布局
        fun getSpaceLayout() = spaceLayout
        /**
         * Layout resource for an empty spacer, held once in the companion and shared by every
         * resolver.
         */
        private val spaceLayout = R.layout.layout_space
    }
}
