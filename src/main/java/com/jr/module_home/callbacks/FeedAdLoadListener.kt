/*
 * Reports an exposure through AdReporter for every ad id that AdManager passes in; a null id
 * throws.
 */
package com.jr.module_home.callbacks

import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.AdManager

class FeedAdLoadListener : AdManager.OnLoadListener {
    override fun onLoad(ad_id: String?) {
        AdReporter.reportExposure(ad_id!!,1)
    }
}
