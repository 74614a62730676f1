/*
 * Reports a click through AdReporter at two points of an express ad's life: "1" once the ad has
 * loaded and "2" once it is ready.
 */
package com.jr.module_home.callbacks

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.ExpressAdLoader

class AdStateListener internal constructor() : ExpressAdLoader.ExpressAdListener {
    override fun onExpressLoaded(ad: TTNativeExpressAd?) {
        AdReporter.reportClick("1", 1)
    }

    /**
     * Failures are ignored, so nothing is reported for them.
     */
    override fun onFailed() {}

    override fun onReady() {
        AdReporter.reportClick("2", 1)
    }
}
