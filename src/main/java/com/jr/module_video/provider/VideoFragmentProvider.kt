/*
 * Registers with ARouter so other modules can get the video details fragment through the shared
 * provider interface.
 */
package com.jr.module_video.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.module_video.fragment.VideoDetailsFragment

@Route(path = "/moduleCoreVideo/VideoDetailsFragment", name = "视频模块")
class VideoFragmentProvider: com.jr.frame.common.provider.VideoFragmentProvider {
    /**
     * Returns whatever VideoDetailsFragment.create gives.
     */
    override fun getFragment(): Fragment {
        return VideoDetailsFragment.create()
    }

    /**
     * Does nothing, so no setup is needed before getFragment.
     */
    override fun init(context: Context) {
    }
}
