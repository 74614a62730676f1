/*
 * Reports an exposure to AdReporter, passing 1, on each AdManager load callback; a null ad id
 * throws NullPointerException.
 */
package com.jr.module_home.callbacks

import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.AdManager

class AdLoadReporter internal constructor() : AdManager.OnLoadListener {
    override fun onLoad(ad_id: String?) {
        AdReporter.reportExposure(ad_id!!, 1)
    }
}
