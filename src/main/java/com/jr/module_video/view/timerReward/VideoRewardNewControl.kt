/*
 * Runs a timed reward widget in a floating window over video content. start() fetches award rules
 * from the server. The response fills the float window's views and picks one of two paths: run a
 * countdown through the injected ITimer, or show a box with a bouncing finger that the user taps
 * to claim. When the countdown ends, reportAward posts completion, and rewardAnimation either
 * plays a package animation and restarts the timer or switches to the box state. Timer progress is
 * saved under a LiveDataDelegate key so a later countdown can resume, and hasDestroy, set by
 * destroy() and cleared by start(), is checked at the top of most methods.
 */
package com.jr.module_video.view.timerReward

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dinuscxj.progressbar.CircleProgressBar
import com.jr.frame.api.ApiClient
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.activity.ActivityManager2 as ActivityManager
import com.jr.frame.common.extensions.LiveDataDelegate
import com.jr.frame.common.extensions.launchScope
import com.jr.frame.common.extensions.postDelayed
import com.jr.frame.common.extensions.suspendScope
import com.jr.frame.common.extensions.weakRef
import androidx.fragment.app.Fragment as BaseFragment
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_video.R
import com.jr.module_video.dialog.AcquireCoinsDialog
import com.jr.module_video.data.AwardRulesData
import com.jr.module_video.api.VideoService
import com.jr.utils.coder.MD5Coder
import java.lang.ref.WeakReference
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Every window operation is keyed by data.title, so show, dismiss, update and view lookups all
 * target the same float entry; timer is driven only through the ITimer calls below.
 */
class VideoRewardNewControl(
    val activity: BaseFragment?,
    var data: CategoryData.BusData,
    val callback: ITimerFloat.Callback,
    internal val floatWindow: TimerRewardFloatNewWindow,
    private val timer: ITimer
) :
    IRewardControl, ITimer.Callback {

    /**
     * Overwritten from busData.amount by both the rules fetch and the reward report, so it holds
     * the value from whichever response arrived last.
     */
    internal var amount = 0
    private val ref: WeakReference<BaseFragment?> = weakRef(activity)
    /**
     * Cleared inside start() as well as set in destroy(), so a destroyed control can be started
     * again.
     */
    private var hasDestroy: Boolean = false

    companion object {
        /**
         * Companion state is shared by every instance; each rules or reward response overwrites
         * this with busData.today_count.
         */
        internal var mNewsShowTodayNoMoneyTimes: Int = 0
        private const val timeLimit = 6
        private const val todayNoMoneyLimitTimes = 4
        /**
         * start() requests award rules only while this is true.
         */
        private var mHasTodayReward: Boolean = true
    }

    /**
     * Persisted countdown position: tick and destroy callbacks store the progress, or 0 once
     * progress reaches total; for example, 12 of 30 stores 12, while 30 of 30 stores 0 so the next
     * countdown starts fresh.
     */
    private var videoTimePosition: Float by LiveDataDelegate({ "VIDEO_CACHE_TIMER_TIME" }, Float::class.javaObjectType, 0f)

    /**
     * When true, onTimerStart shows and updates the float window; when false it dismisses it.
     */
    private val sUserHideRewardTips: Boolean by LiveDataDelegate({ "show_reward" }, Boolean::class.javaObjectType, true)

    private var times: Int by LiveDataDelegate({ "pop_reward_times" }, Int::class.javaObjectType, 0)
    private var first_watch_new_award: Long by LiveDataDelegate({ "first_watch_new_award" }, Long::class.javaObjectType, 0L)

    /**
     * Makes onTimerStart set up the window only on its first call for this instance.
     */
    private var hasWindowInit = false

    /**
     * These view references stay null until a rules response looks them up, which is why every use
     * below goes through safe calls.
     */
    internal var iv_box: ImageView? = null
    internal var ll_tips: LinearLayout? = null
    internal var lottie_package: LottieAnimationView? = null
    internal var iv_package: ImageView? = null
    internal var iv_finger: ImageView? = null
    internal var progress: CircleProgressBar? = null
    internal var tv_time_acquire: TextView? = null
    internal var tv_time_title: TextView? = null
    internal var ll_count: LinearLayout? = null
    internal var tv_wait_count: TextView? = null
    internal var tv_today_remain_count: TextView? = null


    private var reportCount: Int = 0

    private var shouldTimeTick = false

    init {
        // Registering here means timer callbacks can reach this object before start() is called.
        timer.registerTimerCallback(this)
    }

    private val attacher by lazy {
    }

    /**
     * Stops the timer and flags the control; the float window itself is left as it is.
     */
    override fun destroy() {
        timer.stopTimer()
        this.hasDestroy = true
    }

    override fun start() {
        launchScope {
            hasDestroy = false
            if (mHasTodayReward) {
                getAwardRules()
            }
        }
    }

    /**
     * Signs the request the same way reportAward does: the signature is the MD5 of the signed
     * params with their length appended as text, so content "abc" is hashed as "abc3".
     */
    internal suspend fun getAwardRules() {
        if (hasDestroy) return
        suspendScope {
            val content = ApiClient.getInstance().buildSignedParams(null)
            val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
            val sign = MD5Coder.encode(content + content.length)
            mVideoService.getCookBookBrowseRule(sign, body)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult())
                .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                    override fun onNext(awardData: RespDTO<AwardRulesData>) {
                        mHasNextReward = awardData.data.busData.has_next
                        mFinishTime = awardData.data.busData.browse_time
                        mNewsShowTodayNoMoneyTimes = awardData.data.busData.today_count
                        amount =awardData.data.busData.amount

                        // Each lookup asks the window again for the view under data.title; if no
                        // view exists, every reference stays null and later UI updates do nothing.
                        progress = floatWindow.getView(data.title)?.findViewById(R.id.progress)
                        ll_tips = floatWindow.getView(data.title)?.findViewById(R.id.ll_tips)
                        tv_time_title = floatWindow.getView(data.title)?.findViewById(R.id.tv_time_title)
                        tv_time_acquire = floatWindow.getView(data.title)?.findViewById(R.id.tv_time_acquire)
                        iv_box = floatWindow.getView(data.title)?.findViewById(R.id.iv_box)
                        iv_package = floatWindow.getView(data.title)?.findViewById(R.id.iv_package)
                        lottie_package = floatWindow.getView(data.title)?.findViewById(R.id.lottie_package)
                        iv_finger = floatWindow.getView(data.title)?.findViewById(R.id.iv_finger)
                        ll_count = floatWindow.getView(data.title)?.findViewById(R.id.ll_count)
                        tv_wait_count = floatWindow.getView(data.title)?.findViewById(R.id.tv_wait_count)
                        tv_today_remain_count = floatWindow.getView(data.title)?.findViewById(R.id.tv_today_remain_count)


                        // All four claim targets open the same dialog.
                        iv_box?.setOnClickListener { alertAcquireCoinsDialog() }
                        iv_package?.setOnClickListener { alertAcquireCoinsDialog() }
                        lottie_package?.setOnClickListener { alertAcquireCoinsDialog() }
                        tv_time_acquire?.setOnClickListener { alertAcquireCoinsDialog() }


                        tv_wait_count?.text = awardData.data.busData.wait_count.toString()
                        tv_today_remain_count?.text = awardData.data.busData.wait_max_count.toString()
                        lottie_package?.visibility = View.GONE
                        // Worked cases: wait_count 2 of wait_max_count 5 shows the package and
                        // starts the countdown; 5 of 5 shows the box and finger with progress 0
                        // and no timer; 6 of 5 shows the box only when today_count has reached
                        // day_limit_count, and otherwise leaves the views and the timer untouched.
                        if (awardData.data.busData.wait_count <= awardData.data.busData.wait_max_count){
                            iv_box?.visibility = View.GONE
                            iv_package?.visibility = View.VISIBLE
                            iv_finger?.visibility = View.GONE
                            if (awardData.data.busData.wait_count == awardData.data.busData.wait_max_count) {
                                iv_box?.visibility = View.VISIBLE
                                iv_package?.visibility = View.GONE
                                iv_finger?.visibility = View.VISIBLE
                                floatWindow.show(data.title)
                                iv_box?.let { box -> iv_finger?.let { finger -> transAnimation2(box, finger) } }
                                progress?.setProgress(0)
                            }else{
                                iv_box?.visibility = View.GONE
                                iv_package?.visibility = View.VISIBLE
                                iv_finger?.visibility = View.GONE
                                startTimer()
                            }
                        }else if(awardData.data.busData.today_count >= awardData.data.busData.day_limit_count) {
                            iv_box?.visibility = View.VISIBLE
                            iv_package?.visibility = View.GONE
                            iv_finger?.visibility = View.VISIBLE
                            floatWindow.show(data.title)
                            iv_box?.let { box -> iv_finger?.let { finger -> transAnimation2(box, finger) } }
                            progress?.setProgress(0)
                        }
                    }
                })
        }
    }

    /*
    如果浮窗已经存在，就再次更新一下位置
     */
    private fun initWindow() {
        if (hasDestroy) return
        if (floatWindow.getView(data.title) != null) {
            floatWindow.calculateView(data.title)
        }
    }

    /**
     * A timer that has already started keeps its progress and just resumes. Otherwise the
     * countdown length comes from the server's browse_time, and it is seeded with the saved
     * position.
     */
    internal fun startTimer() {
        if (hasDestroy) return
        if (timer.isStarted()) {
            timer.resumeTimer()
        } else {
            timer.setTime(mFinishTime)
            timer.setProgress(if (mIsContinuousTiming) videoTimePosition else 0f)
            timer.startTimer()
        }
    }

    /**
     * Created once per control and shared by the rules request and the reward report.
     */
    private val mVideoService: VideoService = ApiClient.getInstance().createService(VideoService::class.java)
    internal var mHasNextReward = true
    /**
     * Private and never reassigned in this class, so startTimer always seeds a fresh timer from
     * videoTimePosition.
     */
    private var mIsContinuousTiming = true
    internal var mFinishTime = 0

    /**
     * 只在第一次开始计时时初始化浮窗
     */
    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        if (hasWindowInit) return

        initWindow()
        if (sUserHideRewardTips) {
            floatWindow.show(data.title)
            floatWindow.update(data.title)
        } else {
            floatWindow.dismiss(data.title)
        }
        hasWindowInit = true

    }


    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        videoTimePosition = if (progress >= total) 0f else progress
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        videoTimePosition = if (progress >= total) 0f else progress
    }

    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {

        // 定时器时间走完，重置记录时间，但是不重置进度条
        videoTimePosition = 0f
        if (hasDestroy) return
        // Reports only when the timer had a real length; a timer whose total or totalTime is 0
        // ends without reporting.
        if (total != 0f && totalTime != 0f) {
            // 通知服务器计时已完成
            reportAward()
        }
    }

    /**
     * Posts completion with the same signing scheme as getAwardRules, refreshes the cached reward
     * fields from the reply, and hands busData to rewardAnimation to update the UI.
     */
    private fun reportAward() {
        if (hasDestroy) return
        launchScope {
            val content1 = ApiClient.getInstance().buildSignedParams(null)
            val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content1)
            val sign = MD5Coder.encode(content1 + content1.length)
            mVideoService.postCookBookBrowseReward(sign, body)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult())
                .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                    override fun onNext(awardData: RespDTO<AwardRulesData>) {
                        mHasNextReward = awardData.data.busData.has_next
                        mFinishTime = awardData.data.busData.browse_time
                        mNewsShowTodayNoMoneyTimes = awardData.data.busData.today_count
                        amount = awardData.data.busData.amount
                        rewardAnimation(awardData.data.busData)
                    }
                })
        }
    }


    /**
     * Resets the ring progress and then picks a state from mHasNextReward, which the caller has
     * just refreshed. With a next reward, the package animation plays and the countdown restarts
     * when it finishes. Without one, the box and finger stay up until the user taps to claim.
     */
    internal fun rewardAnimation(busData: AwardRulesData.BusData) {
        if (hasDestroy) return
        progress?.setProgress(0)
        if (mHasNextReward) {
            iv_package?.visibility = View.GONE
            iv_box?.visibility = View.GONE
            iv_finger?.visibility = View.GONE

            lottie_package?.visibility = View.VISIBLE
            lottie_package?.playAnimation()

            tv_time_title?.text = "收益+1份"
            tv_time_acquire?.text = "点击领取>"
            ll_tips?.visibility = View.VISIBLE
            // The tip bubble hides itself after 3 seconds, independent of the animation.
            postDelayed(3000) {
                ll_tips?.visibility = View.GONE
            }
            lottie_package?.addAnimatorUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(p0: ValueAnimator) {
                    // The listener removes itself on the final frame because a new one is added on
                    // every reward; an old listener left attached would restart the timer and
                    // reset the counts again on later plays.
                    if (p0.animatedFraction == 1f){
                        lottie_package?.removeUpdateListener(this)
                        lottie_package?.visibility = View.GONE
                        iv_package?.visibility = View.VISIBLE
                        tv_wait_count?.text = busData.wait_count.toString()
                        tv_today_remain_count?.text = busData.wait_max_count.toString()


                        // The timer resumes if it is still marked started; otherwise it starts a
                        // new countdown of mFinishTime, which reportAward has just refreshed.
                        startTimer()

                    }
                }
            })


        } else {
            lottie_package?.visibility = View.GONE
            iv_package?.visibility = View.GONE
            tv_time_title?.text = "打开宝箱"
            tv_time_acquire?.text = "领取收益>"
            ll_tips?.visibility = View.VISIBLE
            postDelayed(3000) {
                ll_tips?.visibility = View.GONE
            }
            iv_box?.visibility = View.VISIBLE
            iv_finger?.visibility = View.VISIBLE

            tv_wait_count?.text = busData.wait_count.toString()
            tv_today_remain_count?.text = busData.wait_max_count.toString()
            iv_box?.let { box -> iv_finger?.let { finger -> transAnimation2(box, finger) } }
        }
    }

    /**
     * The dialog is shown on the activity that ActivityManager reports as current, not on the held
     * fragment.
     */
    internal fun alertAcquireCoinsDialog() {

        if (hasDestroy) return

        AcquireCoinsDialog().prepare()
        val dialog = AcquireCoinsDialog()
        val currentActivity: Activity = ActivityManager.getInstance().currentActivity()

        dialog.show(currentActivity)
    }

    /**
     * Bobs the finger vertically between -10% and +10% of its own height. It runs 800 ms per pass,
     * and repeatCount 3 with REVERSE gives 4 passes, about 3.2 s. When it ends it starts
     * transAnimation2, so the box shake and the finger bob alternate without end.
     */
    private fun transAnimation1(ivFinger: ImageView, ivBox: ImageView){
        if (translateAnimation1 == null){
            translateAnimation1 = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1F, Animation.RELATIVE_TO_SELF, 0.1F)
            translateAnimation1!!.duration=800
            translateAnimation1!!.fillBefore=true
            translateAnimation1!!.repeatCount = 3 //重复动画次数
            translateAnimation1!!.repeatMode = Animation.REVERSE
            translateAnimation1!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    transAnimation2(ivBox, ivFinger)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }

        ivFinger.startAnimation(translateAnimation1)

    }

    /**
     * Shakes the box horizontally between -10% and +10% of its own width with the same timing,
     * then hands back to transAnimation1 to form the loop.
     */
    internal fun transAnimation2(ivBox: ImageView, ivFinger: ImageView){
        if (translateAnimation2 == null){
            translateAnimation2 = TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F)
            translateAnimation2!!.duration=800
            translateAnimation2!!.fillBefore=true
            translateAnimation2!!.repeatCount = 3 //重复动画次数
            translateAnimation2!!.repeatMode = Animation.REVERSE
            translateAnimation2!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    transAnimation1(ivFinger, ivBox)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }

        ivBox.startAnimation(translateAnimation2)

    }

    /**
     * Both animations are created on first use and then reused, so their end listeners keep the
     * views that were passed on that first call.
     */
    private var translateAnimation1: TranslateAnimation? = null
    private var translateAnimation2: TranslateAnimation? = null


}
