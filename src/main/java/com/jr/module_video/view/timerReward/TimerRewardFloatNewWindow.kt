package com.jr.module_video.view.timerReward

import androidx.fragment.app.Fragment
import com.jr.frame.api.bean.CategoryData

/**
 * The timed browse reward's float window over the video feed.
 */
class TimerRewardFloatNewWindow {
    companion object {
        @JvmStatic
        fun dispatch(data: CategoryData.BusData) {
        }

        @JvmStatic
        fun attach(fragment: Fragment, data: CategoryData.BusData) {
        }
    }
}
