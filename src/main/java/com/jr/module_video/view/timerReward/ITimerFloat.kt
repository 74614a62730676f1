package com.jr.module_video.view.timerReward

/** The float window that shows a reward timer. */
interface ITimerFloat {
    /** Told of the window's events; the window has none to tell yet. */
    interface Callback
}
