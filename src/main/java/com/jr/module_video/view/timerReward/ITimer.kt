package com.jr.module_video.view.timerReward

/**
 * A count-down of a number of seconds, its progress counted from 0 to 100; its callback hears of
 * its start, each second, its stop and its end.
 */
interface ITimer {
    fun registerTimerCallback(callback: Callback)
    fun startTimer()
    fun stopTimer()
    fun resumeTimer()
    fun isStarted(): Boolean
    fun setTime(time: Int)
    fun setProgress(progress: Float)

    interface Callback {
        fun onTimerStart(total: Float, totalTime: Float, id: String)
        fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String)
        fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String)
        fun onTimerEnd(total: Float, totalTime: Float, id: String)
    }
}
