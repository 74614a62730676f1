/*
 * Reports express ad progress through AdReporter.reportClick. It sends code "1" when the ad loads
 * and "2" when it is ready.
 */
package com.jr.module_home.callbacks

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.ExpressAdLoader

/**
 * 信息流广告回调：加载完成与就绪时分别上报。
 */
class ExpressAdListener internal constructor() : ExpressAdLoader.ExpressAdListener {

    override fun onExpressLoaded(mTTAd: TTNativeExpressAd?) {
        AdReporter.reportClick("1", 1)
    }

    override fun onReady() {
        AdReporter.reportClick("2", 1)
    }

    /**
     * A failure sends no report at all.
     */
    override fun onFailed() {}
}
