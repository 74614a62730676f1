/*
 * Reports a click code for each express ad event: "1" when an ad loads, "2" when it is ready, and
 * nothing on failure.
 */
package com.jr.module_home.callbacks

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.ExpressAdLoader

class AdStatusListener : ExpressAdLoader.ExpressAdListener{
    override fun onExpressLoaded(ad: TTNativeExpressAd?) {
        AdReporter.reportClick("1",1)
    }

    override fun onFailed() {
    }

    override fun onReady() {
        AdReporter.reportClick("2",1)
    }
}
