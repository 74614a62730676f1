/*
 * Shows fine-food comment rows: convert hands each row to bindFineFood, which loads the avatar
 * into img_head through GlideEngine using the adapter's context, then fills name, time and comment
 * text.
 */
package com.jr.module_home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.module_home.R
import com.jr.module_home.data.FineFoodData
import com.jr.utils.picture.GlideEngine

class FineFoodAdapter(data: ArrayList<FineFoodData>):
    BaseQuickAdapter<FineFoodData,BaseViewHolder>(R.layout.item_comment_fine_food,data) {
    override fun convert(holder: BaseViewHolder, item: FineFoodData) {
        bindFineFood(holder,item)
    }

    protected fun bindFineFood(holder: BaseViewHolder, item: FineFoodData){

        GlideEngine.createGlideEngine()
            .loadImage(context, item.avatar,holder.getView(R.id.img_head))

        // setText returns the holder, so the three calls chain on the same row.
        holder.setText(R.id.tv_name,item.userName)
            .setText(R.id.tv_time,item.createAt)
            .setText(R.id.tv_comment_content,item.comment)

    }
}
