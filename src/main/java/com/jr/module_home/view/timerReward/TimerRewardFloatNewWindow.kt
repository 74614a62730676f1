package com.jr.module_home.view.timerReward

import android.app.Activity
import com.jr.module_home.data.FoodDataDetailData

/**
 * The reading-reward float window of the recipe page. Its timer and reward come with the video
 * part; until then attaching shows nothing.
 */
object TimerRewardFloatNewWindow {
    fun attach(activity: Activity, detail: FoodDataDetailData.BusData) {
    }
}
