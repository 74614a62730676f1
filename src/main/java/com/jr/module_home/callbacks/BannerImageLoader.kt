/*
 * Binds each XBanner page by loading the banner model's image into the page's item_img view
 * through the Glide engine.
 */
package com.jr.module_home.callbacks

import android.view.View
import android.widget.ImageView
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.common.activity.ActivityManager2
import com.jr.module_home.R
import com.jr.utils.picture.GlideEngine
import com.stx.xhb.androidx.XBanner

internal object BannerImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(
        banner: XBanner?,
        model: Any,
        view: View,
        position: Int
    ) {
        val image = view.findViewById<ImageView>(R.id.item_img)
        // The URL is a fixed CDN prefix plus the model's img field, so img is taken as a relative
        // path. A model that is not a TaskCenterInfoNewData.Banner throws ClassCastException. The
        // image loads against the activity that ActivityManager2 reports as current.
        GlideEngine.createGlideEngine().loadImage(
            ActivityManager2.getInstance().currentActivity(),
            ("http://cdn.example/" + (model as TaskCenterInfoNewData.Banner).img),
            image
        )
    }
}
