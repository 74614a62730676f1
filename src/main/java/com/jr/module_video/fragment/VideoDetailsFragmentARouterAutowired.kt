/*
 * Sets a VideoDetailsFragment's homeFragment to the provider that ARouter returns for the path
 * "/moduleHome/HomeFragment". The serialization service is fetched and stored but not read here.
 */
package com.jr.module_video.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.jr.frame.common.provider.HomeFragmentProvider

class `VideoDetailsFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the object passed in is not a VideoDetailsFragment.
        val substitute = `object` as VideoDetailsFragment
        substitute.homeFragment = ARouter.getInstance().build("/moduleHome/HomeFragment").navigation() as HomeFragmentProvider?
    }
}
