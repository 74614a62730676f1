package com.jr.module_video.view.timerReward

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.jr.frame.api.bean.CategoryData
import com.jr.module_home.data.FoodDataDetailData
import com.jr.module_video.R
import com.jr.utils.DensityUtils

/**
 * The timed browse reward's float window: a ring of the round's progress over the page, with the
 * reward's package or box and the counts of rewards waiting. One window per activity; attach
 * starts the reward of the page's video (or recipe) on it, dispatch stops it when the page goes.
 */
class TimerRewardFloatNewWindow(private val activity: Activity) : ITimerFloat.Callback {
    private var view: View? = null
    private val timer = RewardTimer(this) { control?.data?.title ?: "" }
    private var control: VideoRewardNewControl? = null

    companion object {
        private val windows = HashMap<Activity, TimerRewardFloatNewWindow>()

        @JvmStatic
        fun dispatch(data: CategoryData.BusData) {
            windows.values.forEach { if (it.control?.data == data) it.control?.destroy() }
        }

        @JvmStatic
        fun attach(fragment: Fragment, data: CategoryData.BusData) = attach(fragment.requireActivity(), fragment, data)

        /** The recipe page's reading reward: the same window and rounds, on the page's activity. */
        @JvmStatic
        fun attach(activity: Activity, detail: FoodDataDetailData.BusData) =
            attach(activity, null, CategoryData.BusData(contentId = detail.contentId, title = detail.title))

        private fun attach(activity: Activity, fragment: Fragment?, data: CategoryData.BusData) {
            windows.entries.removeAll { e -> e.key.isDestroyed.also { if (it) e.value.control?.destroy() } }
            val window = windows.getOrPut(activity) { TimerRewardFloatNewWindow(activity) }
            window.getView(data.title)
            window.control?.destroy()
            window.control = VideoRewardNewControl(fragment, data, window, window, window.timer).also { it.start() }
        }
    }

    /** The window's view, added over the activity's content the first time. */
    fun getView(title: String): View? {
        if (view == null && !activity.isFinishing) {
            view = LayoutInflater.from(activity).inflate(R.layout.video_timer_reward_float, null)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.END or Gravity.TOP
            activity.findViewById<ViewGroup>(android.R.id.content).addView(view, params)
            calculateView(title)
        }
        return view
    }

    fun show(title: String) {
        view?.visibility = View.VISIBLE
    }

    /** Brings the window over views added to the page since. */
    fun update(title: String) {
        view?.bringToFront()
    }

    fun dismiss(title: String) {
        view?.visibility = View.GONE
    }

    /** Places the window at the end side, 120 dp from the top. */
    fun calculateView(title: String) {
        (view?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(120f)
        view?.requestLayout()
    }
}
