/*
 * A second AdManager load listener that reports one exposure per loaded ad id, the same way; a
 * null id throws.
 */
package com.jr.module_home.callbacks

import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.AdManager

class AdLoadSecondListener internal constructor() : AdManager.OnLoadListener {
    override fun onLoad(ad_id: String?) {
        AdReporter.reportExposure(ad_id!!, 1)
    }
}
