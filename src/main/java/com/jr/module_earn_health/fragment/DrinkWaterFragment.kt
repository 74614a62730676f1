/*
 * Drives a water-drinking reward screen: a view model supplies drink data, the fragment renders
 * it, and a tap plays a Lottie button whose end starts a reward claim. When the animation
 * finishes, a multiplier of 1 claims at once; any other multiplier opens a dialog offering a plain
 * claim or a multiplied claim through a rewarded video. Each claim result comes back through
 * drinkData, which rebinds the view and plays the award slide, first through a result dialog when
 * a doubled claim was in flight. The flag doubleRewardPending and the copies in pendingDrink and
 * cupCount carry this state between the callbacks.
 */
package com.jr.module_earn_health.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.frame.api.util.RequestSigner
import com.jr.frame.common.activity.ActivityManager2
import com.jr.frame.common.activity.SoundPlayer
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.extensions.postDelayed
import com.jr.frame.common.extensions.toast
import com.jr.frame.common.mvvm.BaseMvvmFragment
import com.jr.module_ad.controller.ExpressAdLoader
import com.jr.module_ad.controller.VideoAdLoader2
import com.jr.module_earn_health.R
import com.jr.module_earn_health.ui.DrinkRecord
import com.jr.module_earn_health.ui.DrinkTips
import com.jr.module_earn_health.data.HealthViewData.Drink
import com.jr.module_earn_health.mvvm.factory.HealthModelFactory
import com.jr.module_earn_health.mvvm.viewmodel.DrinkWaterViewModel
import com.jr.utils.StatusBarUtils
import com.jr.view.dialog.AccountNewDialog
import com.jr.view.dialog.DoubleAccountNewDialog

class DrinkWaterFragment : BaseMvvmFragment<ViewDataBinding, DrinkWaterViewModel>() {
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment DrinkWaterFragment.
         */
        @JvmStatic
        fun newInstance(): DrinkWaterFragment {
            return DrinkWaterFragment()
        }
    }

    /**
     * Latest drink state from either observer; the tap-end listener reads it, so the tap must come
     * after data has loaded.
     */
    private var currentDrink: Drink? = null
    /**
     * Snapshot of currentDrink taken when the animation ends; showDoubleDialog reads its
     * multiplier and amounts and dereferences it with !!.
     */
    private var pendingDrink: Drink? = null
    /**
     * Multiplier waiting to be claimed after a video ad; setting it back to null marks the claim
     * as made, so later ad callbacks do nothing.
     */
    private var cupCount: Int? = null
    /**
     * True while a claim is expected to end in the result dialog; drinkData checks it, then always
     * clears it.
     */
    private var doubleRewardPending = false

    override fun getViewModelClass(): Class<DrinkWaterViewModel> {
        return DrinkWaterViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null.
        return HealthModelFactory.getInstance(requireActivity().application)!!
    }

    override fun observeViewModel() {
        // A full reload replaces the shown data and drops any doubled claim still marked as
        // waiting.
        viewModel?.viewData?.observe(this, Observer { resp ->
            currentDrink = resp.data.busData.drink
            bindDrink(currentDrink!!)
            doubleRewardPending = false
            requireView().findViewById<TextView>(R.id.tv_drink_type).setText("喝水赚")
        })

        // Result of a drink claim: the next state is shown, and the award slide is played either
        // straight away or after the result dialog closes.
        viewModel?.drinkData?.observe(this, Observer { busData ->
            currentDrink = busData.next.drink
            bindDrink(currentDrink!!)
            requireView().findViewById<TextView>(R.id.tv_drink_type).setText("喝水赚")

            // 复制一份当前喝水数据
            pendingDrink = RequestSigner.convert(currentDrink, Drink::class.java)
            // For example, with multiplier 3 the path is: clickDouble sets the flag, the video
            // claims drink(3), and this branch shows the dialog with the amounts for the current
            // cup.
            if (doubleRewardPending) {
                val activity = ActivityManager2.getInstance().currentActivity()
                AccountNewDialog.show(
                    activity,
                    busData.current.is_coin,
                    busData.current.multiple_amount,
                    object : AccountNewDialog.AccountNewDialogListener {
                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout
                        ) {
                            loadExpressAd(fl_layout, fl_container)
                        }

                        override fun complete() {
                            playAwardAnimation()
                        }

                    })
            } else {
                playAwardAnimation()
            }
            doubleRewardPending = false

        })

        // The Lottie button only starts playing in the iv_drink_add handler, so a fraction of 1
        // marks the end of that tap animation and starts one claim.
        requireView().findViewById<LottieAnimationView>(R.id.btn_award)
            .addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                if (animation.animatedFraction == 1f) {
                    pendingDrink = RequestSigner.convert(currentDrink, Drink::class.java)
                    // A multiplier of 1 skips the choice dialog but still sets the flag, so the
                    // result dialog is shown after drink(1) returns.
                    if (pendingDrink?.inspire_multiple == 1) {
                        doubleRewardPending = true
                        viewModel?.drink(pendingDrink?.inspire_multiple!!)
                    } else {
                        val activity = ActivityManager2.getInstance().currentActivity()
                        showDoubleDialog(activity)
                    }
                }
            })

    }

    override fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.drink_water_fragment
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        StatusBarUtils.transparencyBar(requireActivity())
        // Starts the sequence: sound, status label, then the Lottie animation, which the listener
        // in observeViewModel picks up when it finishes.
        requireView().findViewById<ImageView>(R.id.iv_drink_add).setOnClickListener {
            SoundPlayer.playDrinkWater()
            requireView().findViewById<TextView>(R.id.tv_drink_type).setText("喝水中")
            requireView().findViewById<LottieAnimationView>(R.id.btn_award).playAnimation()
        }

        requireView().findViewById<ImageView>(R.id.iv_tips).setOnClickListener {
            DrinkTips.show(requireContext())
        }
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    private fun bindDrink(drink: Drink) {
        requireView().findViewById<TextView>(R.id.tv_days).setText("第" + drink.continuity_day + "天")
        requireView().findViewById<TextView>(R.id.tv_today_cup_number).setText("" + drink.count)
        requireView().findViewById<TextView>(R.id.tv_today_cup_sum).setText("/" + drink.target + "杯")
        // Equal counts as enough; for example, 8 of 8 cups picks the first label.
        if (drink.count >= drink.target) {
            requireView().findViewById<TextView>(R.id.tv_state).setText("充足")
        } else {
            requireView().findViewById<TextView>(R.id.tv_state).setText("不足")
        }
        requireView().findViewById<TextView>(R.id.tv_coins).setText("" + drink.amount + "金币")

        requireView().findViewById<ImageView>(R.id.iv_record).setOnClickListener {
            DrinkRecord.show(requireContext(), drink.history)
        }
    }

    /**
     * Each time the page shows, the drink data is reloaded.
     */
    override fun onUserVisibleChanged(isSwitch: Boolean?) {
        super.onUserVisibleChanged(isSwitch)
        // Each visibility change triggers loadViewData, whose result reaches the viewData observer
        // and clears doubleRewardPending.
        viewModel?.loadViewData()
    }

    // 喝水奖励
    private fun playAwardAnimation() {
        // A repeat count of 1 with REVERSE plays the slide out and then back once; fillAfter keeps
        // the final transform until the next animation starts.
        val outAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.drink_left_out).apply {
            repeatCount = 1
            fillAfter = true
            isFillEnabled = true
            repeatMode = Animation.REVERSE
        }
        requireView().findViewById<LottieAnimationView>(R.id.btn_award).startAnimation(outAnim)

        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // 移动之前重置当前动画
                requireView().findViewById<LottieAnimationView>(R.id.btn_award).apply {
                    // Sets the Lottie frame back to its start so the button is ready for the next
                    // tap, since its finished frame would otherwise stay shown.
                    setProgress(0f)
                }

                // 在进来
                val inAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.drink_right_in)
                    .apply {
                        repeatCount = 0
                        fillAfter = true
                        isFillEnabled = true
                        repeatMode = Animation.REVERSE
                    }
                requireView().findViewById<LottieAnimationView>(R.id.btn_award)
                    .startAnimation(inAnim)
            }

            override fun onAnimationRepeat(animation: Animation?) {}

        })
    }

    /**
     * The same loader is used by both result dialogs to fill their native ad containers. Load and
     * ready events are reported with fixed codes, and a failure is ignored.
     */
    private fun loadExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout) {
        val activity = ActivityManager2.getInstance().currentActivity()
        ExpressAdLoader(activity).apply {
            setLoadCallback(object : ExpressAdLoader.LoadCallback {
                override fun onLoad(adId: String?) {
                    // The !! throws if the loader passes a null id.
                    AdReporter.reportExposure(adId!!, 1)
                }
            })
            setAdListener(object : ExpressAdLoader.ExpressAdListener {
                override fun onExpressLoaded(ad: TTNativeExpressAd?) {
                    AdReporter.reportClick("1", 1)
                }

                override fun onFailed() {}

                override fun onReady() {
                    AdReporter.reportClick("2", 1)
                }
            })
            loadAd(fl_layout, fl_container)
        }
    }


    //  点击喝一杯水后的的奖励
    private fun showCupRewardDialog(count: Int) {
        // Must be set before loadVideoAd, which reads it with !!, and before any callback that
        // claims from it.
        cupCount = count
        val activity = ActivityManager2.getInstance().currentActivity()
        VideoAdLoader2(activity).apply {
            setLoadCallback(object : VideoAdLoader2.VideoLoadCallback {
                override fun onLoad(adId: String?) {
                    AdReporter.reportExposure(adId!!, 1)
                }
            })
            setAdListener(object : VideoAdLoader2.VideoAdListener {
                override fun onReady() {
                    AdReporter.reportClick("1", 1)
                    // onReady and onShown each schedule a claim at cupCount's multiplier after
                    // 1000 ms; only the first to run makes the claim.
                    postDelayed(1000L) {
                        cupCount?.let { viewModel?.drink(it); cupCount = null }
                    }
                }

                override fun onRewarded() {
                    // Neither onRewarded nor onClosed makes a claim; the claim depends only on
                    // onReady, onShown or onFinished.
                    toast()
                }

                override fun onShown() {
                    AdReporter.reportClick("2", 1)
                    postDelayed(1000L) {
                        cupCount?.let { viewModel?.drink(it); cupCount = null }
                    }
                }

                override fun onClosed() {
                    toast()
                }

                override fun onFinished() {
                    // When loading ends without a video (no config, or the final ad failed) before any claim,
                    // the claim is made at multiplier 1.
                    cupCount?.let { viewModel?.drink(1); cupCount = null }
                }
            })
            loadVideoAd(cupCount!!)
        }
    }

    private fun showDoubleDialog(context: Context) {
        // Depends on the animation-end listener having filled pendingDrink; the !! throws if it is
        // still null.
        pendingDrink!!.apply {
            DoubleAccountNewDialog.show(
                context,
                is_coin,
                amount,
                inspire_multiple,
                inspire_error_rate,
                object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                        loadExpressAd(fl_layout, fl_container)
                    }

                    // Marks the claim as doubled so the drinkData observer shows the result
                    // dialog, then runs the video path at the offered multiplier.
                    override fun clickDouble() {
                        doubleRewardPending = true
                        showCupRewardDialog(pendingDrink!!.inspire_multiple)
                    }

                    override fun clickAcquire() {
                        // The plain choice claims once at multiplier 1 without the result dialog,
                        // so drinkData plays the award slide directly.
                        doubleRewardPending = false
                        viewModel?.drink(1)
                    }

                })
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
