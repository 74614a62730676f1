package com.jr.module_home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.jr.frame.api.bean.CategoryData.BusData
import com.jr.frame.api.constant.RouterPaths
import com.jr.module_ad.data.AdType
import com.jr.module_home.R

/**
 * The two-column recipe feed. An ad item shows its ad's view in place of the recipe; each ad is
 * rendered once and kept in adCache until the list releases it. A recipe opens its details; a
 * video or an ad goes to the list's own item click.
 */
class HomeAdapter(data: ArrayList<BusData>) : BaseQuickAdapter<BusData, BaseViewHolder>(R.layout.item_home, data) {

    val adCache: MutableList<AdType> = ArrayList()

    override fun setOnItemClick(v: View, position: Int) {
        val item = getItem(position)
        if (item.isAd || item.isVideo) {
            super.setOnItemClick(v, position)
        } else {
            ARouter.getInstance().build(RouterPaths.menuDetailsPath).withSerializable("obj", item.contentId).navigation()
        }
    }

    override fun convert(holder: BaseViewHolder, item: BusData) {
        holder.setGone(R.id.ll_content, item.isAd)
        holder.setGone(R.id.fl_ad, !item.isAd)
        val adContainer = holder.getView<FrameLayout>(R.id.fl_ad)
        adContainer.removeAllViews()
        if (item.isAd) {
            val ad = item.adData ?: return
            val adView = ad.csj?.expressAdView ?: ad.gdt?.adView ?: return
            (adView.parent as? ViewGroup)?.removeView(adView)
            adContainer.addView(adView)
            if (!adCache.contains(ad)) {
                adCache.add(ad)
                ad.csj?.render()
                ad.gdt?.render()
            }
            return
        }
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        cover.layoutParams.height = item.imgHeight
        Glide.with(cover).load(item.imageUrl).into(cover)
        Glide.with(holder.itemView).load(item.header).into(holder.getView(R.id.iv_head))
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_name, item.userName)
        holder.setText(R.id.tv_like, item.likeCount)
    }
}
