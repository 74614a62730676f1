/*
 * Shares a web card through UMeng's ShareAction and reports the outcome with a toast.
 */
package com.jr.module_share

import android.app.Activity
import android.graphics.Bitmap
import com.jr.utils.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareUtils {
    /** Shares a web page (title, text, link and a picture when there is one) to a platform through UMeng. */
    fun share(activity: Activity, title: String, content: String, url: String, thumb: Bitmap?, platform: SHARE_MEDIA) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(content)
        // The thumbnail is optional; with no bitmap the card is shared without one.
        if (thumb != null) {
            web.setThumb(UMImage(activity, thumb))
        }
        // Success, failure and cancel each show one fixed toast, and onStart shows nothing.
        // share() runs last, after the platform, media and callback are set.
        ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onResult(platform: SHARE_MEDIA) = ToastUtil.showToast("分享成功")

            override fun onError(platform: SHARE_MEDIA, t: Throwable?) = ToastUtil.showToast("分享失败")

            override fun onCancel(platform: SHARE_MEDIA) = ToastUtil.showToast("分享已取消")
        }).share()
    }
}
