/*
 * Binds each short-video feed item to a recycled row. It hides the cover for ad items and loads a
 * still video frame into it otherwise. It also empties the row's video host. BaseQuickAdapter
 * calls convert on every bind, which hands off to bindItem, which calls loadCover.
 */
package com.evnora.android.leo.ui.adapters

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.frame.api.bean.CategoryData.BusData
import com.jr.module_video.R
import com.jr.utils.LogUtils

class ShortVideoTabAdapter(data: ArrayList<BusData>) : BaseQuickAdapter<BusData, BaseViewHolder>(R.layout.sv_item_short_video_feed, data) {
    
    override fun convert(holder: BaseViewHolder, item: BusData) {
       bindItem(holder,item)
    }
    
    protected fun bindItem(holder: BaseViewHolder, item: BusData) {
        
        LogUtils.e("ShortVideoTabAdapter",holder.adapterPosition.toString()+"-----------------------")
        // Ad items get the cover hidden. loadCover below still runs for them.
        holder.setGone(R.id.videoCover,item.isAd)
        loadCover(holder.getView(R.id.videoCover), item.video)
        // Cleared on every bind because a recycled holder can still carry child views added for
        // its previous item.
        holder.getView<FrameLayout>(R.id.video_parent).removeAllViews()
        // 广告视图若仍挂在旧的父布局上，先从父布局中移除
        if (item?.adData?.csj?.expressAdView?.parent!=null){
            // This empties every child of the old parent, not just the ad view. That frees the ad
            // view so it can be added to another container.
            var viewById = item?.adData?.csj?.expressAdView?.parent
            var viewById1=viewById as ViewGroup
            viewById1.removeAllViews()
        }
        
    }
    
    fun loadCover(imageView: ImageView, url: String?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // With these options Glide decodes one still frame at the given time position of the video
        // behind url, cropped to fill the view.
        Glide.with(imageView.context)
                .setDefaultRequestOptions(
                        RequestOptions()
                                .frame(1000000L)
                                .centerCrop()
                ).load(url)
                .into(imageView)
    }
}
