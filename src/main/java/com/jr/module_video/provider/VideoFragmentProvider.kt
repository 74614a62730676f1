package com.jr.module_video.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.frame.common.provider.FragmentProvider
import com.jr.module_video.fragment.VideoDetailsFragment

/**
 * Callers find this provider by this path string, so changing it breaks their lookups.
 */
@Route(path = "/moduleCoreVideo/VideoDetailsFragment", name = "视频模块")
class VideoFragmentProvider: FragmentProvider {
    override fun createFragment(): Fragment {
        return VideoDetailsFragment.newInstance()
    }

    /**
     * Keeps no context, so this method does nothing.
     */
    override fun bindContext(context: Context) {
    }
}
