/*
 * Forwards express-ad events to AdReporter.reportClick: a load reports "1" and readiness reports
 * "2", each with count 1, while a failure reports nothing.
 */
package com.jr.module_task.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.ExpressAdLoader

class AdEventListener2 : ExpressAdLoader.ExpressAdListener {
    override fun onExpressLoaded(ad: TTNativeExpressAd?) {
        AdReporter.reportClick("1", 1)
    }
    override fun onFailed() {}
    override fun onReady() {
        AdReporter.reportClick("2", 1)
    }
}
