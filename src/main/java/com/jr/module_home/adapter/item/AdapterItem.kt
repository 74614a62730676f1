/*
 * Defines one item contract for the common RecyclerView adapter, combining binding, ids, view-type
 * choice and filtering. Both bindData and getViewType get the whole source list along with the
 * item and position. DefaultAdapterItem is a stateless fallback object that binds nothing and uses
 * the space layout.
 */
package com.jr.module_home.adapter.item

import androidx.recyclerview.widget.RecyclerView
import com.jr.frame.common.R
import com.jr.frame.common.adapter.commonAdapter.CommonAdapter
import com.jr.frame.common.adapter.commonAdapter.ItemBinder
import com.jr.frame.common.adapter.commonAdapter.ItemFilter
import com.jr.frame.common.adapter.commonAdapter.ItemIdProvider
import com.jr.frame.common.adapter.commonAdapter.StableIdProvider
import com.jr.frame.common.adapter.commonAdapter.ViewTypeResolver

interface AdapterItem : ItemBinder<AdapterItem>,
    StableIdProvider,
    ItemIdProvider,
    ViewTypeResolver<AdapterItem>,
    /**
     * 判断对象是否相同
     */
    ItemFilter<AdapterItem> {

    /**
     * default adapter item, shown as an empty space
     */
    object DefaultAdapterItem : AdapterItem {
        /**
         * Binds nothing for any position or payload, so the row shows only what layout_space
         * itself defines.
         */
        override fun bindData(
            adapter: RecyclerView.Adapter<*>,
            holder: CommonAdapter.CommonViewHolder,
            item: Any?,
            position: Int,
            source: List<AdapterItem>,
            payloads: List<Any>
        ) {

        }

        override fun getViewType(
            position: Int,
            item: Any?,
            source: List<AdapterItem>
        ): Int {
            // The view type is the layout resource id itself, and it is the same for every
            // position and item.
            return R.layout.layout_space
        }

    }

}
