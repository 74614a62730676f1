/*
 * Binds each XBanner item by loading the item's image into its item_img ImageView through
 * GlideEngine.
 */
package com.jr.module_home.callbacks

import android.view.View
import android.widget.ImageView
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.common.activity.ActivityManager2
import com.jr.module_home.R
import com.jr.utils.picture.GlideEngine
import com.stx.xhb.androidx.XBanner

object BannerImageAdapter : XBanner.XBannerAdapter {
    override fun loadBanner(
        banner: XBanner?,
        model: Any,
        view: View,
        position: Int
    ) {
        val img = view.findViewById<ImageView>(R.id.item_img)
        // The model must be a TaskCenterInfoNewData.Banner or the cast throws. Its img value is
        // appended to a fixed base URL, and the current activity supplies the load context.
        GlideEngine.createGlideEngine().loadImage(ActivityManager2.getInstance().currentActivity(), "http://images.example/"+(model as TaskCenterInfoNewData.Banner).img,img)
    }
}
