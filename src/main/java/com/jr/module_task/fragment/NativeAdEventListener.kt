/*
 * Reports a click event when an express ad loads and again when it is ready, passing "1" or "2" as
 * the first argument. Failures report nothing.
 */
package com.jr.module_task.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.ExpressAdLoader

class NativeAdEventListener : ExpressAdLoader.ExpressAdListener {
    override fun onExpressLoaded(ad: TTNativeExpressAd?) {
        AdReporter.reportClick("1",1)
    }

    override fun onReady() {
        AdReporter.reportClick("2",1)
    }

    override fun onFailed() {
    }
}
