package com.jr.module_video.view.timerReward

import android.os.Handler
import android.os.Looper
import com.dinuscxj.progressbar.CircleProgressBar
import com.jr.module_video.R

/**
 * The browse reward's timer: once a second of the main looper it moves the progress on by its
 * share of the round and shows it on the float window's ring.
 */
class RewardTimer(private val window: TimerRewardFloatNewWindow, private val id: () -> String) : ITimer {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = Runnable { onTick() }
    private var callback: ITimer.Callback? = null
    private var time = 0
    private var progress = 0f
    private var started = false

    override fun registerTimerCallback(callback: ITimer.Callback) {
        this.callback = callback
    }

    override fun startTimer() {
        started = true
        callback?.onTimerStart(TOTAL, time.toFloat(), id())
        show()
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
    }

    override fun stopTimer() {
        handler.removeCallbacks(tick)
        callback?.onTimerDestroy(progress, TOTAL, time.toFloat(), id())
    }

    override fun resumeTimer() {
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
    }

    override fun isStarted(): Boolean = started

    override fun setTime(time: Int) {
        this.time = time
    }

    override fun setProgress(progress: Float) {
        this.progress = progress
    }

    private fun onTick() {
        progress = if (time > 0) minOf(TOTAL, progress + TOTAL / time) else TOTAL
        show()
        if (progress < TOTAL) {
            callback?.onTimerTick(progress, TOTAL, time.toFloat(), id())
            handler.postDelayed(tick, 1000)
        } else {
            // A finished round starts afresh: the next start takes the new rules' time.
            started = false
            progress = 0f
            callback?.onTimerEnd(TOTAL, time.toFloat(), id())
        }
    }

    private fun show() {
        window.getView(id())?.findViewById<CircleProgressBar>(R.id.progress)?.progress = progress.toInt()
    }

    companion object {
        const val TOTAL = 100f
    }
}
