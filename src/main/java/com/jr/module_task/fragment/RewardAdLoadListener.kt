/*
 * Reports an exposure for each reward-ad load; a null ad id throws.
 */
package com.jr.module_task.fragment

import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.AdManager

class RewardAdLoadListener : AdManager.OnLoadListener {
    override fun onLoad(ad_id: String?) {
        AdReporter.reportExposure(ad_id!!,1)
    }
}
