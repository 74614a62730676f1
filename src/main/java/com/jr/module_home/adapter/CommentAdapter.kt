/*
 * Shows comment rows, some of which are ads: each row binds its item, then shows either the normal
 * comment layout or the ad card, and ad rows load a banner into the card.
 */
package com.jr.module_home.adapter

import android.widget.FrameLayout

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jr.frame.common.activity.ActivityManager2
import com.jr.frame.common.adapter.BaseQuickDataBindingAdapter
import com.jr.module_ad.csj.CsjBannerLoader
import com.jr.module_ad.data.Comment
import com.jr.module_home.R
import com.jr.module_home.databinding.ItemCommentBinding

class CommentAdapter(data: ArrayList<Comment.Rows>) :
    BaseQuickDataBindingAdapter<Comment.Rows, ItemCommentBinding>(R.layout.item_comment, data) {
    override fun bindItem(binding: ItemCommentBinding, item: Comment.Rows) {
        binding.setItem(item)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemCommentBinding>, item: Comment.Rows) {
        super.convert(holder, item)

        // The two setGone calls use opposite flags, so each row shows exactly one of the layouts
        // whatever state its recycled view had.
        holder.setGone(R.id.layout_comment_normal,item.isAd)
        holder.setGone(R.id.cv_comment_ad,!item.isAd)
        if (item.isAd){
            val adContainer = holder.getView<FrameLayout>(R.id.layout_comment_ad)
            // adData must be non-null whenever isAd is true, or the !! throws here.
            CsjBannerLoader
                .showBanner(ActivityManager2.getInstance().currentActivity(),item.adData!!,adContainer)
        }
    }
}
