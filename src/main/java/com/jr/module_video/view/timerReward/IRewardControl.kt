package com.jr.module_video.view.timerReward

/** A reward that runs while its page is shown. */
interface IRewardControl {
    fun start()
    fun destroy()
}
