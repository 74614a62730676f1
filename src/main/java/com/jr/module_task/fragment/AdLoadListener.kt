/*
 * Reports one exposure with count 1 for the ad id on each load callback; a null id throws.
 */
package com.jr.module_task.fragment

import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.controller.ExpressAdLoader

class AdLoadListener : ExpressAdLoader.LoadCallback {
    override fun onLoad(adId: String?) {AdReporter.reportExposure(adId!!, 1)}
}
