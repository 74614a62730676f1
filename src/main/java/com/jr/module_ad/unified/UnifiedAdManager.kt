package com.jr.module_ad.unified

import com.qq.e.ads.nativ.express2.NativeExpressADData2

/**
 * Holds the GDT ad shown on a page, so the page can destroy it when it goes.
 */
object UnifiedAdManager {
    private var adData: NativeExpressADData2? = null

    fun getAdData(): NativeExpressADData2? = adData
}
