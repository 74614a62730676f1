package com.jr.module_ad.csj

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Loads CSJ feed (express) ads for a code id.
 */
class CsjAdLoader {
    fun loadExpressAd(activity: Activity, codeId: String, listener: TTAdNative.NativeExpressAdListener) {
        val slot = AdSlot.Builder().setCodeId(codeId).setAdCount(1).setExpressViewAcceptedSize(178f, 0f).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, listener)
    }
}
