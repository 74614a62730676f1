/*
 * Activity reached through the shown route. It fills its frame_content container with a
 * VideoDetailsFragment built from the launching intent's extras.
 */
package com.jr.module_video

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.frame.common.mvvm.BaseActivity
import com.jr.module_video.fragment.VideoDetailsFragment
import com.jr.utils.StatusBarUtils

@Route(path = "/moduleCoreVideo/VideoDetailsActivity", name = "视频模块首页")
class VideoMainActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null
    override fun getLayoutId(): Int = R.layout.video_activity_main

    override fun initTransaction() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun addFragment() {
        StatusBarUtils.transparencyBar(this)
        val intent = intent
        // initTransaction must run before this, because a null transaction or missing extras means
        // no fragment is added; the fragment is tagged with its canonical class name.
        if (intent.extras != null) {
            transaction?.add(R.id.frame_content,
                VideoDetailsFragment.createWithParams(intent.extras!!),
                VideoDetailsFragment::class.java.canonicalName)?.commit()
        }
    }

    fun enableToolbar(): Boolean = false

}
