package com.jr.module_task.fragment

import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.AdManager

class RewardAdLoadListener2 : AdManager.OnLoadListener {
    override fun onLoad(adId: String?) {
        // adId must be non-null, because the !! throws NullPointerException before any exposure is
        // reported.
        AdReporter.reportExposure(adId!!, 1)
    }
}
