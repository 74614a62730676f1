/*
 * Shows a coin task centre, either as a full-width bottom AlertDialog through showDialog or inside
 * any view of the same layout passed to bindView. bindView caches views and fixed listeners,
 * loadTaskCenterInfo posts a signed request, and its response reaches showTaskCenter, which binds
 * coin timers, the browse reward, entry icons, banner, treasure boxes, daily recommendations and
 * common tasks. Coins and boxes are claimed through receiveTimeCoin, receiveBrowseCoin or
 * receiveBox, directly or after a reward or interstitial ad. Three CoinCountDownTimer fields,
 * shared by showTaskCenter, receiveTimeCoin and the dismiss listener, switch coin slots 1, 2 and 4
 * between waiting and ready.
 */
package com.jr.module_home.callbacks

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jr.frame.api.ApiClient
import com.jr.frame.api.ApiService
import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData
import com.jr.frame.api.bean.ReceiveTimeCoinsNewData
import com.jr.frame.api.bean.TaskCenterInfoNewData
import com.jr.frame.api.dto.BoxReq
import com.jr.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.jr.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.ActivityManager2
import com.jr.frame.common.activity.Router
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.extensions.ExtensionsUtils
import com.jr.frame.common.extensions.postDelayed
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_ad.controller.AdManager
import com.jr.module_ad.controller.ExpressAdLoader
import com.jr.module_home.R
import com.jr.module_home.adapter.CommonTaskAdapter
import com.jr.module_home.adapter.RecommendTaskAdapter
import com.jr.module_task.fragment.BoxClaimedToastListener
import com.jr.module_task.fragment.BoxClaimedToastListener2
import com.jr.module_task.fragment.BoxClaimedToastListener3
import com.jr.module_task.fragment.BoxClaimedToastListener4
import com.jr.module_task.fragment.BrowseCoinsSubscriber
import com.jr.module_task.fragment.EmptyCoinReceiveCallback
import com.jr.module_task.fragment.EmptyCoinReceiveCallback2
import com.jr.module_task.fragment.ExchangeCoinClickListener
import com.jr.module_task.fragment.MoreTasksToastListener
import com.jr.module_task.fragment.MoreTasksToastListener2
import com.jr.module_task.fragment.MoreTasksToastListener3
import com.jr.module_task.fragment.MoreTasksToastListener4
import com.jr.module_task.fragment.TaskCenterFragment1
import com.jr.module_task.fragment.WithdrawClickListener
import com.jr.utils.ErrorRateUtils
import com.jr.utils.ScreenUtils
import com.jr.utils.coder.MD5Coder
import com.jr.view.dialog.AccountNewDialog
import com.jr.view.dialog.DoubleAccountNewDialog
import com.stx.xhb.androidx.XBanner
import com.yj.mcsdk.SdkCore
import io.reactivex.Observer
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Declared open so subclasses can override loadTaskCenterInfo, receiveBox and the adapter and
 * observer factories. All state lives in nullable view and timer fields that stay null until
 * bindView or showTaskCenter assign them. showTaskCenter and every claim handler dereference
 * dialogView with !!, so bindView must have run before any of them.
 */
open class TaskCenterDialog {
    /**
     * Cancels rather than dismisses, and cancel still ends in a dismiss, so the listener set in
     * showDialog stops the countdowns either way. Does nothing before showDialog has run, while
     * dialog is null, or once the dialog is already hidden.
     */
    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.cancel()
        }
    }

    /**
     * Each call builds a new AlertDialog and inflates a fresh layout, replacing dialog and every
     * cached view; a dialog shown by an earlier call is not dismissed here. The steps run in a
     * fixed order: dismiss listener, bindView, setView, window sizing, show, and only then the
     * network load, so the response binds into views that are already on screen.
     */
    fun showDialog(context: Context) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Stops all three countdowns whenever the dialog goes away, whether through the close
        // icon, dismissDialog or back navigation, so their later ticks and finishes no longer
        // change the detached layout.
        dialog?.setOnDismissListener {
            countDownTimer1?.cancel()
            countDownTimer2?.cancel()
            countDownTimer3?.cancel()
        }
        // Inflating with a null parent leaves the root without parent layout params, which is why
        // bindView sets the height of fl_out itself. bindView has to run before setView because it
        // is what assigns dialogView.
        bindView(LayoutInflater.from(context).inflate(R.layout.dialog_task_center, null))

        dialog?.setView(dialogView)
        val window = dialog?.getWindow()
        if (window != null) {
            // Clearing the decor padding together with a MATCH_PARENT width lets the sheet span
            // the whole screen width; WRAP_CONTENT height plus BOTTOM gravity anchors it to the
            // bottom edge, and the fixed height bindView gives fl_out decides how tall it actually
            // is.
            window.decorView.setPadding(0, 0, 0, 0)
            val mLayoutParams = window.attributes
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = mLayoutParams
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }
        // Outside touches are ignored, so the sheet closes only through the close icon, back
        // navigation or dismissDialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()

        // Runs after show so the result binds straight into visible views; an override of
        // loadTaskCenterInfo in a subclass is the one used here.
        loadTaskCenterInfo(context)
    }

    /** Finds the task centre's views in view (the dialog's, or a tab's of the same layout) and sets their fixed listeners. */
    fun bindView(view: View) {
        // Every later update reads these cached fields, so calling bindView again with another
        // view retargets all updates to that view. An id absent from the layout leaves its field
        // null; most updates use ?. and skip it, but the coin frames below and several image views
        // in showTaskCenter are dereferenced with !!, so the layout must contain them.
        dialogView = view
        outFrame = dialogView?.findViewById(R.id.fl_out)
        scrollContainer = dialogView?.findViewById(R.id.nsv_container)
        bg1Image = dialogView?.findViewById<ImageView>(R.id.iv_bg1)
        bg2Image = dialogView?.findViewById<ImageView>(R.id.iv_bg2)
        closeImage = dialogView?.findViewById<ImageView>(R.id.iv_close)
        coinsText = dialogView?.findViewById<TextView>(R.id.tv_coins)
        withdrawText = dialogView?.findViewById<TextView>(R.id.tv_withdraw)
        amountText = dialogView?.findViewById<TextView>(R.id.tv_amount)
        exchangeText = dialogView?.findViewById<TextView>(R.id.tv_exchange)
        coin1Frame = dialogView?.findViewById<FrameLayout>(R.id.fl_coin1)
        coin2Frame = dialogView?.findViewById<FrameLayout>(R.id.fl_coin2)
        coin3Frame = dialogView?.findViewById<FrameLayout>(R.id.fl_coin3)
        coin4Frame = dialogView?.findViewById<FrameLayout>(R.id.fl_coin4)
        coinYes1Image = dialogView?.findViewById<ImageView>(R.id.iv_coin_yes1)
        coinNo1Image = dialogView?.findViewById<ImageView>(R.id.iv_coin_no1)
        coinNum1Text = dialogView?.findViewById<TextView>(R.id.tv_coin_num1)
        coinYes2Image = dialogView?.findViewById<ImageView>(R.id.iv_coin_yes2)
        coinNo2Image = dialogView?.findViewById<ImageView>(R.id.iv_coin_no2)
        coinNum2Text = dialogView?.findViewById<TextView>(R.id.tv_coin_num2)
        coinYes3Image = dialogView?.findViewById<ImageView>(R.id.iv_coin_yes3)
        coinNo3Image = dialogView?.findViewById<ImageView>(R.id.iv_coin_no3)
        coinNum3Text = dialogView?.findViewById<TextView>(R.id.tv_coin_num3)
        coinTip3Text = dialogView?.findViewById<TextView>(R.id.tv_coin_tip3)
        coinYes4Image = dialogView?.findViewById<ImageView>(R.id.iv_coin_yes4)
        coinNo4Image = dialogView?.findViewById<ImageView>(R.id.iv_coin_no4)
        coinNum4Text = dialogView?.findViewById<TextView>(R.id.tv_coin_num4)
        enterIcon1Image = dialogView?.findViewById<ImageView>(R.id.iv_enter_icon1)
        enterIcon2Image = dialogView?.findViewById<ImageView>(R.id.iv_enter_icon2)
        enterIcon3Image = dialogView?.findViewById<ImageView>(R.id.iv_enter_icon3)
        banner = dialogView?.findViewById(R.id.fl_banner)
        exchangeLayout = dialogView?.findViewById<LinearLayout>(R.id.ll_exchange)
        boxLayout = dialogView?.findViewById<LinearLayout>(R.id.ll_box)
        boxFrame = dialogView?.findViewById<FrameLayout>(R.id.fl_box)
        progressBar = dialogView?.findViewById<ProgressBar>(R.id.progress)
        boxTitle1Text = dialogView?.findViewById<TextView>(R.id.tv_box_title1)
        box1Image = dialogView?.findViewById<ImageView>(R.id.iv_box1)
        box1Text = dialogView?.findViewById<TextView>(R.id.tv_box1)
        boxTitle2Text = dialogView?.findViewById<TextView>(R.id.tv_box_title2)
        box2Image = dialogView?.findViewById<ImageView>(R.id.iv_box2)
        box2Text = dialogView?.findViewById<TextView>(R.id.tv_box2)
        boxTitle3Text = dialogView?.findViewById<TextView>(R.id.tv_box_title3)
        box3Image = dialogView?.findViewById<ImageView>(R.id.iv_box3)
        box3Text = dialogView?.findViewById<TextView>(R.id.tv_box3)
        boxTitle4Text = dialogView?.findViewById<TextView>(R.id.tv_box_title4)
        box4Image = dialogView?.findViewById<ImageView>(R.id.iv_box4)
        box4Text = dialogView?.findViewById<TextView>(R.id.tv_box4)
        recommendRecycler = dialogView?.findViewById<RecyclerView>(R.id.recycler_recommend)
        enterPositionLayout = dialogView?.findViewById<LinearLayout>(R.id.ll_enter_position)
        leftArrowImage = dialogView?.findViewById<ImageView>(R.id.iv_left)
        rightArrowImage = dialogView?.findViewById<ImageView>(R.id.iv_right)
        baseRecycler = dialogView?.findViewById<RecyclerView>(R.id.recycler_base)

        // Gives fl_out a fixed height of the ScreenUtils screen height minus 100; for a screen
        // height of 2000 the frame gets 1900, so longer content scrolls inside nsv_container
        // instead of growing the sheet.
        var frameHeight = ScreenUtils.getScreenHeight()
        var mLayoutParams1 = outFrame?.layoutParams
        if (mLayoutParams1 != null) {
            mLayoutParams1.height = frameHeight - 100
        }
        outFrame?.layoutParams = mLayoutParams1

        // Applies the rounded sheet background and swaps iv_bg1 for iv_bg2 plus the close icon;
        // iv_bg1 is INVISIBLE rather than GONE, so it still takes its space in the layout.
        scrollContainer?.setBackgroundResource(R.drawable.shape_dialog_bg)
        bg1Image?.setVisibility(View.INVISIBLE)
        bg2Image?.visibility = View.VISIBLE
        closeImage?.visibility = View.VISIBLE

        // Starts the bobbing motion on all four coin slots; the !! means fl_coin1 to fl_coin4 must
        // all exist in the layout, otherwise bindView throws NullPointerException.
        startBlinkAnimation(coin1Frame!!)
        startBlinkAnimation(coin2Frame!!)
        startBlinkAnimation(coin3Frame!!)
        startBlinkAnimation(coin4Frame!!)

        // Reads dialog when tapped, not when bound. After showDialog it cancels the dialog, which
        // ends in the dismiss listener that stops the timers; when bindView is used without
        // showDialog, dialog is null and the tap does nothing.
        closeImage?.setOnClickListener(View.OnClickListener { dialog?.cancel() })

        // The banner models are the Banner items that showTaskCenter passes to setBannerData, so
        // the cast holds while that list feeds the banner; each image path is appended to a fixed
        // base URL before Glide loads it into the item view.
        banner?.loadImage { _, model, view, _ ->
            Glide.with(view)
                .load("http://upload.example/" + (model as TaskCenterInfoNewData.Banner).img)
                .into(view as ImageView)
        }
        // A banner tap goes through navigateByType with that item's jump_url, so the same numeric
        // codes as the coin and entry icons apply here.
        banner?.setOnItemClickListener(object : XBanner.OnItemClickListener {
            override fun onItemClick(
                banner: XBanner?,
                model: Any?,
                view: View?,
                position: Int
            ) {
                navigateByType((model as TaskCenterInfoNewData.Banner).jump_url)
            }
        })

        // Both listeners are shared objects from the task module, set once per bind and not
        // changed by later data loads.
        withdrawText?.setOnClickListener(WithdrawClickListener)
        exchangeText?.setOnClickListener(ExchangeCoinClickListener)
    }

    /**
     * Moves the view down by a fifth of its own height and back, 1500 ms each way, repeating
     * forever. Because repeatCount is INFINITE the motion keeps running while the view is
     * attached; a second bindView starts new animations on the newly bound views.
     */
    private fun startBlinkAnimation(view: ViewGroup) {
        view.startAnimation(TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.2f
        ).apply {
            duration = 1500
            fillAfter = true // 动画结束后保持状态
            repeatCount = Animation.INFINITE // 无限循环
            repeatMode = Animation.REVERSE // 反转往复
            setAnimationListener(EmptyAnimationListener())
        })
    }

    /**
     * Maps a server jump code to a destination. Codes 1 to 7, 9 and 11 to 15 open Router paths,
     * and 13, 14 and 15 open the same EarnHealth screen with the extra argument 1, 0 and 2
     * respectively. Code 10 calls SdkCore; any other code, such as 8 or 0, matches no branch and
     * the tap does nothing.
     */
    fun navigateByType(type: Int) {
        when (type) {
            1 -> Router.navigate("/gameCard/CardActivity")

            2 -> Router.navigate("/moduleInvitation/InvitationActivity")

            3 -> Router.navigate("/moduleGameGgl/GGLMainActivity")

            4 -> Router.navigate("/moduleGameTurntable/TurntableMainActivity")

            5 -> Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")

            6 -> Router.navigate("/gameDebris/DebrisActivity")

            7 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")

            10 -> {
                // SdkCore first receives the user id as a string and is then asked to show its
                // list; the two calls run back to back in that order.
                SdkCore
                    .getInstance()
                    .postInfo(UserSession.userId.toString())
                SdkCore
                    .getInstance()
                    .showAsoList()
            }

            11 -> Router.navigate("/moduleGameTask/ZbWebViewActivity")

            12 -> Router.navigate("/moduleWithdraw/WithdrawActivity")

            13 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", 1)

            14 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", 0)

            15 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", 2)

            9 -> Router.navigate("/moduleGameTask/TaskActivity")
        }
    }

    /**
     * Open so a subclass can fetch the data another way; receiveBox calls this again after a
     * successful box claim, so an override also changes how the screen refreshes. The request body
     * is ApiClient's signed parameter string built with no payload.
     */
    open fun loadTaskCenterInfo(context: Context) {
        val params = ApiClient.getInstance().buildSignedParams(null)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        // The signature is the MD5 of the params followed by their length in characters: for a
        // params string 12 characters long, the hashed input is that string with 12 appended.
        // receiveBox, receiveTimeCoin and receiveBrowseCoin sign their requests the same way.
        val signature: String? = MD5Coder.encode(params + params.length)
        // Only the success callback is overridden here, so errors are left to BaseObserver. The
        // response binds into whichever views bindView last cached, whether or not the dialog is
        // still showing.
        apiService.getTaskCenterView(signature, body)
            .compose(RxHelper.singleIoMain<RespDTO<TaskCenterInfoNewData>>())
            .compose(
                RxHelper.singleResult<RespDTO<TaskCenterInfoNewData>>()
            )
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(respDTO: RespDTO<TaskCenterInfoNewData>) {
                    // Hands the business payload to showTaskCenter; data and busData are read
                    // without null checks.
                    showTaskCenter(context, respDTO.data.busData)
                }
            })
    }

    /** Shows the task centre's data in the bound views. */
    fun showTaskCenter(context: Context, busData: TaskCenterInfoNewData.BusData) {
                    // ----------------------------------- 顶部金币计时器 -----------------------------------
                    coinsText?.text = busData.coin_balance.toString()
                    // The cash balance is shown as the server string, while coin_balance goes
                    // through toString. error_rate and multiple are captured here because the tap
                    // handlers below use them to choose how a ready coin is claimed.
                    amountText?.text = busData.balance
                    val errorRate = busData.error_rate
                    val multiple = busData.multiple
                    val timerList = busData.timer
                    // Needs at least three timers and three coin_jumps: a null list throws
                    // NullPointerException at !!, a shorter one IndexOutOfBoundsException. Timer i
                    // pairs with coin jump i, but the third pair drives slot 4 of the layout,
                    // since slot 3 belongs to the browse reward.
                    val timer1 = timerList!![0]
                    val timer2 = timerList[1]
                    val timer3 = timerList[2]

                    val coin_jumps = busData.coin_jumps
                    val cookCoin = coin_jumps!![0]
                    val drawCoin = coin_jumps[1]
                    val signCoin = coin_jumps[2]

                    // Ready state shows the yes image and the amount in dark brown. Otherwise the
                    // slot shows the coin jump's image, and a countdown runs until
                    // CoinCountDownTimer.onFinish turns it ready again.
                    if (timer1.can_get) {
                        coinYes1Image?.visibility = View.VISIBLE
                        coinNo1Image?.visibility = View.GONE
                        coinNum1Text?.visibility = View.VISIBLE
                        coinNum1Text?.text = timer1.amount
                        coinNum1Text?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        coinYes1Image?.visibility = View.GONE
                        coinNo1Image?.visibility = View.VISIBLE
                        coinNum1Text?.visibility = View.GONE
                        coinNum1Text?.setTextColor(Color.parseColor("#ffffff"))
                        Glide.with(coinNo1Image!!)
                            .load("http://upload.example/" + cookCoin.img)
                            .into(coinNo1Image!!)

                        // While waiting, the jump image acts as a shortcut: tapping it opens the
                        // coin jump's destination through navigateByType.
                        coinNo1Image?.setOnClickListener(View.OnClickListener {
                            navigateByType(cookCoin.jump_url)
                        })

                        // Both branches end with a fresh timer running count_down seconds with a
                        // tick every 1000 ms; count_down 90 gives 90000 ms. When a timer already
                        // exists it is cancelled first so two timers never drive slot 1 together,
                        // which matters because reloads after a box claim come back through here.
                        if (countDownTimer1 == null) {
                            countDownTimer1 = TaskCenterDialog.CoinCountDownTimer(
                                0.toLong() + timer1.count_down * 1000,
                                1000.toLong(), dialogView!!, 1, timer1.amount
                            )
                            countDownTimer1!!.start()
                        } else {
                            countDownTimer1!!.cancel()
                            countDownTimer1 = TaskCenterDialog.CoinCountDownTimer(
                                0.toLong() + timer1.count_down * 1000,
                                1000.toLong(), dialogView!!, 1, timer1.amount
                            )
                            countDownTimer1!!.start()
                        }
                    }

                    // Set whether or not the slot is ready, but only reachable while iv_coin_yes1
                    // is visible. When ErrorRateUtils.isErrorClick(errorRate) returns true the
                    // claim goes through a reward ad with multiple 1; otherwise multiple 1 claims
                    // directly and shows the result, and any other multiple opens the double-claim
                    // dialog.
                    coinYes1Image?.setOnClickListener(View.OnClickListener {
                        if (ErrorRateUtils.isErrorClick(errorRate)) {
                            // 显示视频广告
                            val id = timer1.id
                            showTimerCoinDialog(id, 1, dialogView!!, 1, cookCoin.jump_url, cookCoin.img)
                        } else {
                            if (multiple == 1) {
                                val req = ReceiveTimeCoinNewDataReq(
                                    timer1.id
                                )
                                // The result dialog opens on the current activity from
                                // ActivityManager2, not on the context passed in; its ad frames
                                // are filled by showNativeExpressAd and its complete() does
                                // nothing for coin claims.
                                val callback = ResultListener { isCoin, amount ->
                                    AccountNewDialog
                                        .show(ActivityManager2.getInstance().currentActivity() , 
                                            isCoin,
                                            amount,
                                            object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout
                                                ) {
                                                    showNativeExpressAd(fl_layout, fl_container)
                                                }

                                                override fun complete() {
                                                }
                                            })
                                }
                                // Passing slot 1 with the cook jump code and image lets
                                // receiveTimeCoin put the slot back into its waiting look if the
                                // server returns a new countdown.
                                receiveTimeCoin(req, dialogView!!, 1, cookCoin.jump_url, cookCoin.img, callback)
                            } else {
                                showDoubleTimerDialog(
                                    context,
                                    timer1,
                                    busData,
                                    dialogView!!,
                                    1,
                                    cookCoin.jump_url,
                                    cookCoin.img
                                )
                            }
                        }
                    })

                    // The second timer follows the slot 1 rules with the draw coin jump, its own
                    // views and countDownTimer2.
                    if (timer2.can_get) {
                        coinYes2Image?.visibility = View.VISIBLE
                        coinNo2Image?.visibility = View.GONE
                        coinNum2Text?.visibility = View.VISIBLE
                        coinNum2Text?.text = timer2.amount
                        coinNum2Text?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        coinYes2Image?.visibility = View.GONE
                        coinNo2Image?.visibility = View.VISIBLE
                        coinNum2Text?.visibility = View.GONE
                        coinNum2Text?.setTextColor(Color.parseColor("#FFFFFF"))
                        Glide.with(coinNo2Image!!)
                            .load("http://upload.example/" + drawCoin.img)
                            .into(coinNo2Image!!)

                        coinNo2Image?.setOnClickListener(View.OnClickListener {
                            navigateByType(drawCoin.jump_url)
                        })

                        if (countDownTimer2 == null) {
                            countDownTimer2 = TaskCenterDialog.CoinCountDownTimer(
                                0.toLong() + timer2.count_down * 1000,
                                1000.toLong(), dialogView!!, 2, timer2.amount
                            )
                            countDownTimer2!!.start()
                        } else {
                            countDownTimer2!!.cancel()
                            countDownTimer2 = TaskCenterDialog.CoinCountDownTimer(
                                0.toLong() + timer2.count_down * 1000,
                                1000.toLong(), dialogView!!, 2, timer2.amount
                            )
                            countDownTimer2!!.start()
                        }
                    }

                    // Same three-way choice as slot 1, every path tagged slot 2 so the follow-up
                    // updates iv_coin_yes2, iv_coin_no2 and countDownTimer2.
                    coinYes2Image?.setOnClickListener(View.OnClickListener {
                        if (ErrorRateUtils.isErrorClick(errorRate)) {
                            // 显示视频广告
                            val id = timer2.id
                            showTimerCoinDialog(id, 1, dialogView!!, 2, drawCoin.jump_url, drawCoin.img)
                        } else {
                            if (multiple == 1) {
                                val req = ReceiveTimeCoinNewDataReq(
                                    timer2.id
                                )
                                val callback = ResultListener { isCoin, amount ->
                                    AccountNewDialog
                                        .show(ActivityManager2.getInstance().currentActivity() , 
                                            isCoin,
                                            amount,
                                            object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout
                                                ) {
                                                    showNativeExpressAd(fl_layout, fl_container)
                                                }

                                                override fun complete() {
                                                }
                                            })
                                }
                                receiveTimeCoin(req, dialogView!!, 2, drawCoin.jump_url, drawCoin.img, callback)
                            } else {
                                showDoubleTimerDialog(
                                    context,
                                    timer2,
                                    busData,
                                    dialogView!!,
                                    2,
                                    drawCoin.jump_url,
                                    drawCoin.img
                                )
                            }
                        }
                    })

                    // The third timer uses the slot 4 views and type 4, so CoinCountDownTimer and
                    // receiveTimeCoin update iv_coin_yes4 and the sign coin image while slot 3
                    // stays with the browse reward.
                    if (timer3.can_get) {
                        coinYes4Image?.visibility = View.VISIBLE
                        coinNo4Image?.visibility = View.GONE
                        coinNum4Text?.visibility = View.VISIBLE
                        coinNum4Text?.text = timer3.amount
                        coinNum4Text?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        coinYes4Image?.visibility = View.GONE
                        coinNo4Image?.visibility = View.VISIBLE
                        coinNum4Text?.visibility = View.GONE
                        coinNum4Text?.setTextColor(Color.parseColor("#FFFFFF"))
                        Glide.with(coinNo4Image!!)
                            .load("http://upload.example/" + signCoin.img)
                            .into(coinNo4Image!!)

                        coinNo4Image?.setOnClickListener(View.OnClickListener {
                            navigateByType(signCoin.jump_url)
                        })

                        if (countDownTimer3 == null) {
                            countDownTimer3 = TaskCenterDialog.CoinCountDownTimer(
                                0.toLong() + timer3.count_down * 1000,
                                1000.toLong(), dialogView!!, 4, timer3.amount
                            )
                            countDownTimer3!!.start()
                        } else {
                            countDownTimer3!!.cancel()
                            countDownTimer3 = TaskCenterDialog.CoinCountDownTimer(
                                0.toLong() + timer3.count_down * 1000,
                                1000.toLong(), dialogView!!, 4, timer3.amount
                            )
                            countDownTimer3!!.start()
                        }
                    }

                    // Claims for the third timer are tagged 4, matching the view slot rather than
                    // the timer's position in the list.
                    coinYes4Image?.setOnClickListener(View.OnClickListener {
                        if (ErrorRateUtils.isErrorClick(errorRate)) {
                            // 显示视频广告
                            val id = timer3.id
                            showTimerCoinDialog(id, 1, dialogView!!, 4, signCoin.jump_url, signCoin.img)
                        } else {
                            if (multiple == 1) {
                                val req = ReceiveTimeCoinNewDataReq(
                                    timer3.id
                                )
                                val callback = ResultListener { isCoin, amount ->
                                    AccountNewDialog
                                        .show(ActivityManager2.getInstance().currentActivity() , 
                                            isCoin,
                                            amount,
                                            object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout
                                                ) {
                                                    showNativeExpressAd(fl_layout, fl_container)
                                                }

                                                override fun complete() {
                                                }
                                            })
                                }
                                receiveTimeCoin(req, dialogView!!, 4, signCoin.jump_url, signCoin.img, callback)
                            } else {
                                showDoubleTimerDialog(
                                    context,
                                    timer3,
                                    busData,
                                    dialogView!!,
                                    4,
                                    signCoin.jump_url,
                                    signCoin.img
                                )
                            }
                        }
                    })

                    // --------------------------------------- 浏览金币 ----------------------------------------------
                    val browse = busData.browse
                    // The browse slot shows only when amount parses to a positive integer and at
                    // least one share is waiting; amount must be an integer string or toInt throws
                    // NumberFormatException. Example: amount 50 with wait_count 3 shows 50 and the
                    // tip 3份待领取, while amount 0 hides the whole frame.
                    if (browse.amount.toInt() > 0 && browse.wait_count > 0) {
                        coinYes3Image?.visibility = View.VISIBLE
                        coinNo3Image?.visibility = View.GONE
                        coinTip3Text?.visibility = View.VISIBLE
                        coinNum3Text?.visibility = View.VISIBLE

                        coinNum3Text?.text = browse.amount
                        coinNum3Text?.setTextColor(Color.parseColor("#893E00"))
                        coinTip3Text?.text = browse.wait_count.toString() + "份待领取"
                        coin3Frame?.visibility = View.VISIBLE
                    } else {
                        coinYes3Image?.visibility = View.GONE
                        coinNo3Image?.visibility = View.GONE
                        coinNum3Text?.visibility = View.GONE
                        coinTip3Text?.visibility = View.GONE
                        coin3Frame?.visibility = View.GONE

                        coinNum3Text?.setTextColor(Color.parseColor("#FFFFFF"))
                    }

                    // Browse claims do not consult error_rate: multiple 1 claims with request type
                    // 1 directly and shows the result, any other multiple opens the double dialog
                    // built from busData.browse. The listener is set even while the frame is
                    // hidden.
                    coinYes3Image?.setOnClickListener(View.OnClickListener {
                        if (multiple == 1) {
                            val req = ReceiveBrowerCoinNewDataReq(
                                1
                            )
                            val callback = ResultListener { isCoin, amount ->
                                AccountNewDialog
                                    .show(ActivityManager2.getInstance().currentActivity() , 
                                        isCoin,
                                        amount,
                                        object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout
                                            ) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {
                                            }
                                        })
                            }
                            receiveBrowseCoin(req, dialogView!!, callback)
                        } else {
                            showDoubleBrowseDialog(context, busData.browse, dialogView!!)
                        }
                    })
                    // --------------------------------------- 任务中心顶部入口 ----------------------------------------------
                    if (busData.fixed_jumps.isNotEmpty()) {
                        val fixed_jumps = busData.fixed_jumps
                        when (fixed_jumps.size) {
                            1 -> {
                                //只有一个按钮
                                val coinJump = fixed_jumps[0]

                                Glide.with(enterIcon1Image!!)
                                    .load("http://upload.example/" + coinJump.img)
                                    .into(enterIcon1Image!!)

                                enterIcon1Image?.setOnClickListener(View.OnClickListener {
                                    navigateByType(
                                        coinJump.jump_url
                                    )
                                })
                            }

                            // Two or three entries fill icons 1 to 2 or 1 to 3; each lambda
                            // captures its own entry, so later reloads replace the listeners
                            // without sharing state.
                            2 -> {
                                //有两个按钮
                                val coinJump = fixed_jumps[0]
                                val coinJump2 = fixed_jumps[1]
                                Glide.with(enterIcon1Image!!)
                                    .load("http://upload.example/" + coinJump.img)
                                    .into(enterIcon1Image!!)
                                Glide.with(enterIcon2Image!!)
                                    .load("http://upload.example/" + coinJump2.img)
                                    .into(enterIcon2Image!!)

                                enterIcon1Image?.setOnClickListener(View.OnClickListener {
                                    navigateByType(
                                        coinJump.jump_url
                                    )
                                })

                                enterIcon2Image?.setOnClickListener(View.OnClickListener {
                                    navigateByType(
                                        coinJump2.jump_url
                                    )
                                })
                            }

                            3 -> {
                                //有三个按钮
                                val coinJump = fixed_jumps[0]
                                val coinJump2 = fixed_jumps[1]
                                val coinJump3 = fixed_jumps[2]
                                Glide.with(enterIcon1Image!!)
                                    .load("http://upload.example/" + coinJump.img)
                                    .into(enterIcon1Image!!)
                                Glide.with(enterIcon2Image!!)
                                    .load("http://upload.example/" + coinJump2.img)
                                    .into(enterIcon2Image!!)
                                Glide.with(enterIcon3Image!!)
                                    .load("http://upload.example/" + coinJump3.img)
                                    .into(enterIcon3Image!!)
                                enterIcon1Image?.setOnClickListener(View.OnClickListener {
                                    navigateByType(
                                        coinJump.jump_url
                                    )
                                })
                                enterIcon2Image?.setOnClickListener(View.OnClickListener {
                                    navigateByType(
                                        coinJump2.jump_url
                                    )
                                })
                                enterIcon3Image?.setOnClickListener(View.OnClickListener {
                                    navigateByType(
                                        coinJump3.jump_url
                                    )
                                })
                            }
                        }
                    }

                    // --------------------------------------- 轮播图 ----------------------------------------------
                    banner?.setBannerData(R.layout.banner, busData.banner)

                    // --------------------------------------- 宝箱 ----------------------------------------------
                    if (busData.box.size < 4) {
                        // The box row needs four boxes to show; with fewer, both the row and its
                        // frame are hidden, and boxes past the fourth are never read.
                        boxLayout?.visibility = View.GONE
                        boxFrame?.visibility = View.GONE
                    } else {
                        boxLayout?.visibility = View.VISIBLE
                        boxFrame?.visibility = View.VISIBLE

                        val box = busData.box
                        val box1 = box[0]
                        val box2 = box[1]
                        val box3 = box[2]
                        val box4 = box[3]

                        // Box status 1 is locked (closed image, gray need_count text, a toast
                        // listener), 2 is ready (closed image, orange count, visible title, tap
                        // opens AccountNewDialog), 3 is claimed (open image, 已领取). Any other
                        // status matches no branch and the box keeps whatever it showed before.
                        when (box1.status) {
                            1 -> {
                                Glide.with(box1Image!!)
                                    .load(R.drawable.task_close)
                                    .into(box1Image!!)
                                box1Text?.text = box1.need_count.toString() + "个"
                                box1Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                boxTitle1Text?.visibility = View.INVISIBLE
                                box1Image?.setOnClickListener(MoreTasksToastListener)
                            }

                            2 -> {
                                Glide.with(box1Image!!)
                                    .load(R.drawable.task_close)
                                    .into(box1Image!!)
                                box1Text?.text = box1.need_count.toString() + "个"
                                box1Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_orange
                                    )
                                )
                                boxTitle1Text?.visibility = View.VISIBLE

                                // The claim request is sent only from complete() of the result
                                // dialog, with the box id converted by toInt; a successful claim
                                // reloads the whole task centre through receiveBox.
                                box1Image?.setOnClickListener(View.OnClickListener {
                                    AccountNewDialog
                                        .show(ActivityManager2.getInstance().currentActivity() , 
                                            box1.is_coin, box1.amount,
                                            object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout
                                                ) {
                                                    showNativeExpressAd(fl_layout, fl_container)
                                                }

                                                override fun complete() {
                                                    receiveBox(context, BoxReq(box1.id.toInt()))
                                                }
                                            }) 
                                })
                            }

                            // Claimed boxes show the open image and keep a toast listener in place
                            // of a claim action.
                            3 -> {
                                Glide.with(box1Image!!)
                                    .load(R.drawable.task_open)
                                    .into(box1Image!!)
                                box1Text?.text = "已领取"
                                box1Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                boxTitle1Text?.visibility = View.INVISIBLE
                                box1Image?.setOnClickListener(BoxClaimedToastListener)
                            }
                        }

                        // Boxes two to four repeat the same status rules with their own views and
                        // their own toast listeners.
                        when (box2.status) {
                            1 -> {
                                // This locked case sets the closed image with setImageResource,
                                // where the other boxes load the same resource through Glide.
                                box2Image?.setImageResource(R.drawable.task_close)
                                box2Text?.text = box2.need_count.toString() + "个"
                                box2Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                boxTitle2Text?.visibility = View.INVISIBLE
                                box2Image?.setOnClickListener(MoreTasksToastListener2)
                            }

                            2 -> {
                                Glide.with(box2Image!!)
                                    .load(R.drawable.task_close)
                                    .into(box2Image!!)
                                box2Text?.text = box2.need_count.toString() + "个"
                                box2Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_orange
                                    )
                                )
                                boxTitle2Text?.visibility = View.VISIBLE

                                box2Image?.setOnClickListener(View.OnClickListener {
                                    AccountNewDialog
                                        .show(ActivityManager2.getInstance().currentActivity() , 
                                            box2.is_coin, box2.amount,
                                            object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout
                                                ) {
                                                    showNativeExpressAd(fl_layout, fl_container)
                                                }

                                                override fun complete() {
                                                    receiveBox(context, BoxReq(box2.id.toInt()))
                                                }
                                            }) 
                                })
                            }

                            3 -> {
                                Glide.with(box2Image!!)
                                    .load(R.drawable.task_open)
                                    .into(box2Image!!)
                                box2Text?.text = "已领取"
                                box2Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                boxTitle2Text?.visibility = View.INVISIBLE
                                box2Image?.setOnClickListener(BoxClaimedToastListener2)
                            }
                        }

                        when (box3.status) {
                            1 -> {
                                Glide.with(box3Image!!)
                                    .load(R.drawable.task_close)
                                    .into(box3Image!!)
                                box3Text?.text = box3.need_count.toString() + "个"
                                box3Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                boxTitle3Text?.visibility = View.INVISIBLE
                                box3Image?.setOnClickListener(MoreTasksToastListener3)
                            }

                            2 -> {
                                Glide.with(box3Image!!)
                                    .load(R.drawable.task_close)
                                    .into(box3Image!!)
                                box3Text?.text = box3.need_count.toString() + "个"
                                box3Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_orange
                                    )
                                )
                                boxTitle3Text?.visibility = View.VISIBLE

                                box3Image?.setOnClickListener(View.OnClickListener {
                                    AccountNewDialog
                                        .show(ActivityManager2.getInstance().currentActivity() , 
                                            box3.is_coin, box3.amount,
                                            object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout
                                                ) {
                                                    showNativeExpressAd(fl_layout, fl_container)
                                                }

                                                override fun complete() {
                                                    receiveBox(context, BoxReq(box3.id.toInt()))
                                                }
                                            }) 
                                })
                            }

                            3 -> {
                                Glide.with(box3Image!!)
                                    .load(R.drawable.task_open)
                                    .into(box3Image!!)
                                box3Text?.text = "已领取"
                                box3Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                boxTitle3Text?.visibility = View.INVISIBLE
                                box3Image?.setOnClickListener(BoxClaimedToastListener3)
                            }
                        }

                        when (box4.status) {
                            1 -> {
                                Glide.with(box4Image!!)
                                    .load(R.drawable.task_close)
                                    .into(box4Image!!)
                                box4Text?.text = box4.need_count.toString() + "个"
                                box4Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                boxTitle4Text?.visibility = View.INVISIBLE
                                box4Image?.setOnClickListener(MoreTasksToastListener4)
                            }

                            2 -> {
                                Glide.with(box4Image!!)
                                    .load(R.drawable.task_close)
                                    .into(box4Image!!)
                                box4Text?.text = box4.need_count.toString() + "个"
                                box4Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_orange
                                    )
                                )
                                boxTitle4Text?.visibility = View.VISIBLE

                                box4Image?.setOnClickListener(View.OnClickListener {
                                    AccountNewDialog
                                        .show(ActivityManager2.getInstance().currentActivity() , 
                                            box4.is_coin, box4.amount,
                                            object : AccountNewDialog.AccountNewDialogListener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout
                                                ) {
                                                    showNativeExpressAd(fl_layout, fl_container)
                                                }

                                                override fun complete() {
                                                    receiveBox(context, BoxReq(box4.id.toInt()))
                                                }
                                            }) 
                                })
                            }

                            3 -> {
                                Glide.with(box4Image!!)
                                    .load(R.drawable.task_open)
                                    .into(box4Image!!)
                                box4Text?.text = "已领取"
                                box4Text?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                boxTitle4Text?.visibility = View.INVISIBLE
                                box4Image?.setOnClickListener(BoxClaimedToastListener4)
                            }
                        }
                    }
                    // --------------------------------------- 宝箱 ----------------------------------------------

                    val today_recommend_complete_count: Int = busData.today_recommend_complete_count
                    // Maps today's completed recommendations to the progress value: 2 gives 3,
                    // every other count is doubled, so 0, 1 and 3 give 0, 2 and 6.
                    if (today_recommend_complete_count == 2) {
                        progressBar?.progress = today_recommend_complete_count + 1
                    } else {
                        progressBar?.progress = today_recommend_complete_count * 2
                    }

                    // --------------------------------------- 每日推荐 ----------------------------------------------
                    var index = 0
                    // Pages the daily recommendations spanCount at a time. index and
                    // currentVisibleItems are captured by the exchange lambda, so each
                    // showTaskCenter call starts a new cycle from the first page.
                    val todayRecommend = busData.today_recommend
                    val currentVisibleItems = ArrayList<TaskCenterInfoNewData.TodayRecommend>()

                    // Example with 7 items and spanCount 3: entireGroupSize is 2 full pages and
                    // remainingItemsSize is 1 leftover item.
                    val entireGroupSize = (todayRecommend.size / spanCount)
                    val remainingItemsSize = (todayRecommend.size % spanCount)

                    var adapter: BaseQuickAdapter<TaskCenterInfoNewData.TodayRecommend, *>

                    // At least one full page shows the first three items and enables the exchange
                    // button to cycle pages; with fewer items than spanCount the else branch shows
                    // them all.
                    if (entireGroupSize > 0) {
                        exchangeLayout?.visibility = View.VISIBLE

                        // Three fixed adds, matching spanCount 3; entireGroupSize above zero
                        // guarantees items 0 to 2 exist.
                        currentVisibleItems.add(todayRecommend[0])
                        currentVisibleItems.add(todayRecommend[1])
                        currentVisibleItems.add(todayRecommend[2])

                        adapter = recommendAdapter(currentVisibleItems)
                        recommendRecycler?.setLayoutManager(
                            LinearLayoutManager(
                                context
                            )
                        )
                        recommendRecycler?.setAdapter(adapter)

                        exchangeLayout?.setOnClickListener(View.OnClickListener {
                            currentVisibleItems.clear()
                            // Without a remainder the full pages cycle: with 6 items index goes 0,
                            // 1, then back to 0, so taps show items 3 to 5 and then 0 to 2 again.
                            if (remainingItemsSize == 0) {
                                index = index + 1
                                if (index == entireGroupSize) {
                                    index = 0
                                }
                                currentVisibleItems.add(todayRecommend[0 + index * spanCount])
                                currentVisibleItems.add(todayRecommend[1 + index * spanCount])
                                currentVisibleItems.add(todayRecommend[2 + index * spanCount])
                            } else {
                                // With a remainder the partial page comes after the full ones and
                                // index is set to -1, so the next tap lands on 0. Tracing 7 items:
                                // taps show 3 to 5, then item 6 alone, then 0 to 2.
                                index = index + 1
                                if (index == entireGroupSize) {
                                    for (j in 0 until remainingItemsSize) {
                                        currentVisibleItems.add(todayRecommend.get(j + index * spanCount))
                                    }
                                    index = -1
                                } else {
                                    currentVisibleItems.add(todayRecommend.get(0 + index * spanCount))
                                    currentVisibleItems.add(todayRecommend.get(1 + index * spanCount))
                                    currentVisibleItems.add(todayRecommend.get(2 + index * spanCount))
                                }
                            }
                            adapter.setList(currentVisibleItems)
                        })
                    } else {
                        // Fewer than three items hides the exchange button, so a listener left
                        // from an earlier bind cannot be tapped.
                        exchangeLayout?.visibility = View.GONE
                        currentVisibleItems.addAll(todayRecommend)
                        adapter = recommendAdapter(currentVisibleItems)
                        recommendRecycler?.setLayoutManager(
                            LinearLayoutManager(
                                context
                            )
                        )
                        recommendRecycler?.setAdapter(adapter)
                    }

                    // --------------------------------------- 每日推荐 ----------------------------------------------

                    val enterPosition = busData.enter_position

                    // --------------------------------------- 左右入口区 ----------------------------------------------
                    if (enterPosition.isNotEmpty()) {
                        // The first entry binds only when its img is non-empty; the second is
                        // optional and read with getOrNull, so a one-element list leaves the right
                        // icon and its listener untouched.
                        enterPositionLayout?.visibility = View.VISIBLE
                        val entries1 = enterPosition[0]
                        if (!entries1.img.isEmpty()) {
                            Glide.with(leftArrowImage!!)
                                .load("http://upload.example/" + entries1.img)
                                .into(leftArrowImage!!)
                            leftArrowImage?.setOnClickListener(View.OnClickListener {
                                navigateByType(
                                    entries1.jump_url
                                )
                            })
                        }
                        val entries2 = enterPosition.getOrNull(1)
                        if (entries2 != null && !entries2.img.isEmpty()) {
                            Glide.with(rightArrowImage!!)
                                .load("http://upload.example/" + entries2.img)
                                .into(rightArrowImage!!)
                            rightArrowImage?.setOnClickListener(View.OnClickListener {
                                navigateByType(
                                    entries2.jump_url
                                )
                            })
                        }
                    } else {
                        // An empty list hides the whole left and right entry row.
                        enterPositionLayout?.visibility = View.GONE
                    }
                    // --------------------------------------- 左右入口区 ----------------------------------------------

                    // --------------------------------------- 底部基础金币任务 ----------------------------------------------
                    val lists = busData.common_task
                    // Common tasks fill a two-column vertical staggered grid through the
                    // overridable commonTaskAdapter factory; every load sets a new adapter and
                    // layout manager.
                    val commonTaskAdapter = commonTaskAdapter(lists)
                    val layoutManager =
                        StaggeredGridLayoutManager(
                            2,
                            StaggeredGridLayoutManager.VERTICAL
                        )
                    baseRecycler?.setLayoutManager(layoutManager)
                    baseRecycler?.setAdapter(commonTaskAdapter)
    }

    /**
     * Factory hook for the daily recommendation adapter; the default RecommendTaskAdapter is
     * handed this instance along with the current page list.
     */
    protected open fun recommendAdapter(items: ArrayList<TaskCenterInfoNewData.TodayRecommend>): BaseQuickAdapter<TaskCenterInfoNewData.TodayRecommend, *> =
        RecommendTaskAdapter(items, this)

    /**
     * Factory hook for the common task grid adapter, used once per showTaskCenter call.
     */
    protected open fun commonTaskAdapter(items: ArrayList<TaskCenterInfoNewData.Common>): BaseQuickAdapter<TaskCenterInfoNewData.Common, *> =
        CommonTaskAdapter(items)

    /**
     * Builds the subscriber for browse-reward responses; receiveBrowseCoin subscribes with it, so
     * the callback and root view reach whatever an override returns.
     */
    protected open fun coinObserver(callback: TaskCenterFragment1.CoinCallback, view: View): Observer<RespDTO<ReceiveBrowerCoinsNewData>> =
        BrowseCoinsSubscriber(callback, view)

    /**
     * Claims a box with a signed BoxReq and, on success only, reloads the task centre through
     * loadTaskCenterInfo, which rebinds every section and restarts the countdowns from the
     * server's new values. Failures go to BaseObserver and leave the screen unchanged.
     */
    protected open fun receiveBox(context: Context, req: BoxReq) {
        val params = ApiClient.getInstance().buildSignedParams(req)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        val signature: String? = MD5Coder.encode(params + params.length)
        apiService.completeBoxTask(signature, body)
            .compose(RxHelper.singleIoMain<RespDTO<TaskCenterInfoNewData>>())
            .compose(
                RxHelper.singleResult<RespDTO<TaskCenterInfoNewData>>()
            )
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(respDTO: RespDTO<TaskCenterInfoNewData>) {
                    // 宝箱领取成功，刷新页面
                    loadTaskCenterInfo(context)
                }
            })
    }

    /**
     * A fun interface over CoinCallback so the claim paths can pass a lambda taking isCoin and
     * amount; the anonymous objects below implement its onResult directly.
     */
    fun interface ResultListener : TaskCenterFragment1.CoinCallback


    /**
     * Runs a reward ad for a timer coin and claims it from the ad callbacks. id is the timer id,
     * type becomes the request's second value (1 from the error-click path, the server multiple
     * from the double dialog), navType is the view slot 1, 2 or 4, and requestType with imge
     * restore the waiting look if a new countdown comes back.
     */
    private fun showTimerCoinDialog(
        id: Int,
        type: Int,
        view: View,
        navType: Int,
        requestType: Int,
        imge: String
    ) {
        // Each claim gets a new AdManager on the current activity; the load listener and reward
        // listener are attached right after the show request.
        val tryAdManager = AdManager(ActivityManager2.getInstance().currentActivity())
        tryAdManager.tryShowRewardAd(id, 1, view, navType)
        tryAdManager.onLoadListener = (FeedAdLoadListener())
        tryAdManager.rewardListener = (object : AdManager.RewardAdListener {
            // Loaded and clicked both report to AdReporter, with first arguments 1 and 2, and then
            // claim after a one-second delay; each of these callbacks that fires sends its own
            // claim request.
            override fun onAdLoaded() {
                AdReporter.reportClick("1", 1)
                postDelayed(1000) {
                    receiveTimeCoin(
                        ReceiveTimeCoinNewDataReq(id, type),
                        view,
                        navType,
                        requestType,
                        imge,
                        object : ResultListener {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountNewDialog
                                    .show(ActivityManager2.getInstance().currentActivity() , 
                                        isCoin,
                                        amount,
                                        object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout
                                            ) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {
                                            }
                                        })
                            }
                        }) 
                }
            }

            override fun onAdClicked() {
                AdReporter.reportClick("2", 1)
                postDelayed(1000) {
                    receiveTimeCoin(
                        ReceiveTimeCoinNewDataReq(id, type),
                        view,
                        navType,
                        requestType,
                        imge,
                        object : ResultListener {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountNewDialog
                                    .show(ActivityManager2.getInstance().currentActivity() , 
                                        isCoin,
                                        amount,
                                        object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout
                                            ) {
                                                showNativeExpressAd(fl_layout, fl_container)
                                            }

                                            override fun complete() {
                                            }
                                        })
                            }
                        }) 
                }
            }

            // When the ad fails the coin is still claimed, at once and without the delay, with the
            // same request as the other paths.
            override fun onAdFailed() {
                receiveTimeCoin(
                    ReceiveTimeCoinNewDataReq(id, type),
                    view,
                    navType,
                    requestType,
                    imge,
                    object : ResultListener {
                        override fun onResult(isCoin: Int, amount: String) {
                            AccountNewDialog
                                .show(ActivityManager2.getInstance().currentActivity() , 
                                    isCoin,
                                    amount,
                                    object : AccountNewDialog.AccountNewDialogListener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout
                                        ) {
                                            showNativeExpressAd(
                                                fl_layout,
                                                fl_container
                                            )
                                        }

                                        override fun complete() {
                                        }
                                    })
                        }
                    }) 
            }

            // Shown and closed only hide the loading indicator from ExtensionsUtils; neither sends
            // a claim.
            override fun onAdShown() {
                ExtensionsUtils.dismissLoading()
            }

            override fun onAdClosed() {
                ExtensionsUtils.dismissLoading()
            }
        })
    }


    /**
     * Interstitial counterpart for the browse reward: type is the browse multiple and goes into
     * the request on load and click, while onAdFailed claims with request type 1.
     */
    private fun showBrowseCoinDialog(type: Int, view: View) {
        val tryAdManager = AdManager(ActivityManager2.getInstance().currentActivity())
        tryAdManager.tryShowInterstitialAd(type, view)
        tryAdManager.onLoadListener = (BannerAdLoadListener())
        tryAdManager.interstitialListener = (object : AdManager.InterstitialAdListener {
            override fun onAdLoaded() {
                AdReporter.reportClick("1", 1)
                postDelayed(1000) {
                    receiveBrowseCoin(
                        ReceiveBrowerCoinNewDataReq(
                            type
                        ),
                        view,
                        object : ResultListener {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountNewDialog
                                    .show(
                                        ActivityManager2.getInstance().currentActivity() ,
                                        isCoin,
                                        amount,
                                        object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout
                                            ) {
                                                showNativeExpressAd(
                                                    fl_layout,
                                                    fl_container
                                                )
                                            }

                                            override fun complete() {
                                            }
                                        })
                            }
                        })
                }
            }

            override fun onAdClicked() {
                AdReporter.reportClick("2", 1)
                postDelayed(1000) {
                    receiveBrowseCoin(
                        ReceiveBrowerCoinNewDataReq(
                            type
                        ),
                        view,
                        object : ResultListener {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountNewDialog
                                    .show( ActivityManager2.getInstance().currentActivity() , 
                                        isCoin,
                                        amount,
                                        object : AccountNewDialog.AccountNewDialogListener {
                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout
                                            ) {
                                                showNativeExpressAd(
                                                    fl_layout,
                                                    fl_container
                                                )
                                            }

                                            override fun complete() {
                                            }
                                        })
                            }
                        })
                }
            }

            override fun onAdFailed() {
                receiveBrowseCoin(
                    ReceiveBrowerCoinNewDataReq(
                        1
                    ), view,
                    object : ResultListener {
                        override fun onResult(isCoin: Int, amount: String) {
                            AccountNewDialog
                                .show( ActivityManager2.getInstance().currentActivity() , 
                                    isCoin,
                                    amount,
                                    object : AccountNewDialog.AccountNewDialogListener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout
                                        ) {
                                            showNativeExpressAd(fl_layout, fl_container)
                                        }

                                        override fun complete() {
                                        }
                                    })
                        }
                    })
            }

            override fun onAdShown() {
                ExtensionsUtils.dismissLoading()
            }

            override fun onAdClosed() {
                ExtensionsUtils.dismissLoading()
            }
        })
    }


    /**
     * Claims a timer coin, reports isCoin and amount to resultListener first, then writes the new
     * coin and cash balances into tv_coins and tv_amount under view. When the server returns
     * count_down above zero, the slot named by type goes back to waiting, its tap opens
     * requestType and its countdown is replaced; zero or less leaves the slot as it is.
     */
    private fun receiveTimeCoin(
        req: ReceiveTimeCoinNewDataReq?, view: View, type: Int, requestType: Int, imge: String,
        resultListener: TaskCenterFragment1.CoinCallback
    ) {
        val params = ApiClient.getInstance().buildSignedParams(req)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        val signature: String? = MD5Coder.encode(params + params.length)
        apiService.getTimerCoin(signature, body)
            .compose(RxHelper.singleIoMain<RespDTO<ReceiveTimeCoinsNewData>>())
            .compose(
                RxHelper.singleResult<RespDTO<ReceiveTimeCoinsNewData>>()
            )
            .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                override fun onNext(respDTO: RespDTO<ReceiveTimeCoinsNewData>) {
                    resultListener.onResult(
                        respDTO.data.busData.is_coin,
                        respDTO.data.busData.amount
                    )

                    val busData: ReceiveTimeCoinsNewData.BusData = respDTO.data.busData

                    // Views are looked up under the passed root rather than through the cached
                    // fields, so the update lands on the layout the claim started from; each id
                    // must exist there or the non-null calls throw.
                    val coins = view.findViewById<TextView>(R.id.tv_coins)
                    coins.text = busData.coin_balance.toString()

                    val amount = view.findViewById<TextView>(R.id.tv_amount)
                    amount.text = busData.balance.toString()

                    val countDown: Int = busData.count_down

                    // Example: count_down 60 on slot 2 hides iv_coin_yes2, shows iv_coin_no2 with
                    // the image and starts a 60000 ms countdown whose onFinish shows the amount
                    // again. A type other than 1, 2 or 4 changes no slot.
                    if (countDown > 0) {
                        if (type == 1) {
                            view.findViewById<ImageView>(R.id.iv_coin_yes1).setVisibility(View.GONE)
                            val coinNo = view.findViewById<ImageView>(R.id.iv_coin_no1)
                            Glide.with(coinNo).load("http://upload.example/" + imge).into(
                                coinNo
                            )
                            coinNo.setVisibility(View.VISIBLE)

                            coinNo.setOnClickListener(View.OnClickListener { navigateByType(requestType) })

                            // Cancelling before replacing keeps one timer per slot; this is the
                            // same field showTaskCenter and the dismiss listener use.
                            countDownTimer1?.cancel()
                            countDownTimer1 = CoinCountDownTimer(
                                0L + countDown * 1000,
                                1000, view, type, busData.amount
                            )
                            countDownTimer1?.start()
                        }
                        if (type == 2) {
                            view.findViewById<ImageView>(R.id.iv_coin_yes2).setVisibility(View.GONE)
                            val coinNo2 = view.findViewById<ImageView>(R.id.iv_coin_no2)
                            Glide.with(coinNo2).load("http://upload.example/" + imge)
                                .into(coinNo2)
                            coinNo2.setVisibility(View.VISIBLE)

                            coinNo2.setOnClickListener(View.OnClickListener { navigateByType(requestType) })

                            countDownTimer2?.cancel()
                            countDownTimer2 = CoinCountDownTimer(
                                0L + countDown * 1000,
                                1000, view, type, busData.amount
                            )
                            countDownTimer2?.start()
                        }
                        if (type == 4) {
                            view.findViewById<ImageView>(R.id.iv_coin_yes4).setVisibility(View.GONE)
                            val coinNo4 = view.findViewById<ImageView>(R.id.iv_coin_no4)
                            Glide.with(coinNo4).load("http://upload.example/" + imge)
                                .into(coinNo4)
                            coinNo4.setVisibility(View.VISIBLE)

                            coinNo4.setOnClickListener(View.OnClickListener { navigateByType(requestType) })

                            countDownTimer3?.cancel()
                            countDownTimer3 = CoinCountDownTimer(
                                0L + countDown * 1000,
                                1000, view, type, busData.amount
                            )
                            countDownTimer3?.start()
                        }
                    }
                }
            })
    }

    /**
     * Nested rather than inner, so it holds only the root view, slot type and amount and no
     * reference to the dialog object. Ticks and the finish look views up by id under view for
     * types 1, 2 and 4; any other type draws nothing.
     */
    class CoinCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View,
        var type: Int, var amount: String
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * On finish the slot turns ready: yes image and amount text visible, waiting image hidden.
         * The amount shown is the one the timer was built with.
         */
        override fun onFinish() {
            if (type != 4) {
                when (type) {
                    1 -> {
                        view.findViewById<ImageView>(R.id.iv_coin_yes1).setVisibility(View.VISIBLE)
                        view.findViewById<ImageView>(R.id.iv_coin_no1).setVisibility(View.GONE)
                        view.findViewById<TextView>(R.id.tv_coin_num1).setVisibility(View.VISIBLE)
                        (view.findViewById<View?>(R.id.tv_coin_num1) as TextView).text = amount
                    }

                    2 -> {
                        view.findViewById<ImageView>(R.id.iv_coin_yes2).setVisibility(View.VISIBLE)
                        view.findViewById<ImageView>(R.id.iv_coin_no2).setVisibility(View.GONE)
                        view.findViewById<TextView>(R.id.tv_coin_num2).setVisibility(View.VISIBLE)
                        (view.findViewById<View?>(R.id.tv_coin_num2) as TextView).text = amount
                    }
                }
            } else {
                view.findViewById<ImageView>(R.id.iv_coin_yes4).setVisibility(View.VISIBLE)
                view.findViewById<ImageView>(R.id.iv_coin_no4).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.tv_coin_num4).setVisibility(View.VISIBLE)
                (view.findViewById<View?>(R.id.tv_coin_num4) as TextView).text = amount
            }
        }

        /**
         * Every tick re-applies the waiting look, hiding the yes image and amount and showing the
         * waiting image, so a slot made ready by other code flips back until the countdown ends.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(l: Long) {
            var l = l
            val day = l / (24 * 60 * 60 * 1000)
            l = l - (day * (24 * 60 * 60 * 1000))
            val hour = l / (60 * 60 * 1000)
            l = l - (hour * (60 * 60 * 1000))
            val min = l / (60 * 1000)
            l = l - (min * (60 * 1000))
            val s = l / 1000


            if (type != 4) {
                when (type) {
                    1 -> {
                        view.findViewById<ImageView>(R.id.iv_coin_yes1)
                            .setVisibility(View.GONE)
                        view.findViewById<TextView>(R.id.tv_coin_num1).setVisibility(View.GONE)
                        view.findViewById<ImageView>(R.id.iv_coin_no1).setVisibility(View.VISIBLE)
                    }

                    2 -> {
                        view.findViewById<ImageView>(R.id.iv_coin_yes2)
                            .setVisibility(View.GONE)
                        view.findViewById<TextView>(R.id.tv_coin_num2).setVisibility(View.GONE)
                        view.findViewById<ImageView>(R.id.iv_coin_no2).setVisibility(View.VISIBLE)
                    }
                }
            } else {
                view.findViewById<ImageView>(R.id.iv_coin_yes4).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.tv_coin_num4).setVisibility(View.GONE)
                view.findViewById<ImageView>(R.id.iv_coin_no4).setVisibility(View.VISIBLE)
            }
        }
    }


    /**
     * Claims the browse reward with the signed request and subscribes the coinObserver result, so
     * updating views and calling callback are left to that observer.
     */
    private fun receiveBrowseCoin(
        request: ReceiveBrowerCoinNewDataReq?,
        view: View,
        callback: TaskCenterFragment1.CoinCallback
    ) {
        val params = ApiClient.getInstance().buildSignedParams(request)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params)
        val signature: String? = MD5Coder.encode(params + params.length)
        apiService.getCookBookBrowseReward(signature, body)
            .compose(RxHelper.singleIoMain<RespDTO<ReceiveBrowerCoinsNewData>>())
            .compose(
                RxHelper.singleResult<RespDTO<ReceiveBrowerCoinsNewData>>()
            )
            .subscribe(coinObserver(callback, view))
    }

    /**
     * Fills the result dialog's ad frames with an express ad from a new ExpressAdLoader on the
     * current activity; the load callback and status listener are attached after loadAd is called.
     */
    private fun showNativeExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout) {
        val expressAdLoader = ExpressAdLoader(ActivityManager2.getInstance().currentActivity() )
        expressAdLoader.loadAd(fl_layout, fl_container)
        expressAdLoader.setLoadCallback(RewardAdLoadListener())
        expressAdLoader.setAdListener(AdStatusListener())
    }



    /**
     * Offers a normal or doubled claim for a timer coin; timer and busData must be non-null or !!
     * throws. Double runs the reward-ad path with busData.multiple as the request's second value;
     * normal claims directly with a one-value request and EmptyCoinReceiveCallback in place of a
     * listener that opens AccountNewDialog.
     */
    private fun showDoubleTimerDialog(
        context: Context,
        timer: TaskCenterInfoNewData.Timer?,
        busData: TaskCenterInfoNewData.BusData?,
        view: View,
        timerType: Int,
        requestType: Int,
        imgUrl: String
    ) {
        DoubleAccountNewDialog
            .show(
                context, timer!!.is_coin, timer.amount, busData!!.multiple, busData.inspire_error_rate,
                object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                    override fun showNativeExpress(
                        fl_layout: FrameLayout,
                        fl_container: FrameLayout
                    ) {
                        showNativeExpressAd(fl_layout, fl_container)
                    }

                    override fun clickDouble() {
                        // 双倍领取
                        val id = timer.id
                        showTimerCoinDialog(
                            id,
                            busData.multiple,
                            view,
                            timerType,
                            requestType,
                            imgUrl
                        )
                    }

                    override fun clickAcquire() {
                        // 普通领取
                        val req = ReceiveTimeCoinNewDataReq(
                            timer.id
                        )
                        receiveTimeCoin(
                            req,
                            view,
                            timerType,
                            requestType,
                            imgUrl,
                            EmptyCoinReceiveCallback()
                        )
                    }
                })
    }


    /**
     * Browse counterpart: shows get_amount with the browse object's own multiple and
     * inspire_error_rate; double goes through the interstitial path with browse.multiple, normal
     * claims request type 1 with EmptyCoinReceiveCallback2. browse must be non-null or !! throws.
     */
    private fun showDoubleBrowseDialog(
        context: Context,
        browse: TaskCenterInfoNewData.Browse?,
        view: View
    ) {
        DoubleAccountNewDialog
            .show(
                context,
                browse!!.is_coin,
                browse.get_amount,
                browse.multiple,
                browse.inspire_error_rate,
                object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                    override fun showNativeExpress(
                        fl_layout: FrameLayout,
                        fl_container: FrameLayout
                    ) {
                        showNativeExpressAd(fl_layout, fl_container)
                    }

                    override fun clickDouble() {
                        showBrowseCoinDialog(browse.multiple, view)
                    }

                    override fun clickAcquire() {
                        receiveBrowseCoin(
                            ReceiveBrowerCoinNewDataReq(
                                1
                            ), view, EmptyCoinReceiveCallback2()
                        )
                    }
                })
    }

    /**
     * One Retrofit service per instance, created during construction, so ApiClient must be usable
     * before any TaskCenterDialog is built.
     */
    private val apiService: ApiService = ApiClient.getInstance().retrofit.create(
        ApiService::class.java
    )
    /**
     * The paging code adds exactly three items per full page, so changing this value also means
     * changing those fixed adds.
     */
    private var spanCount: Int = 3 // 每页推荐数


    /**
     * Countdowns for the three timers, in view slots 1, 2 and 4; each stays null until its timer
     * first waits and is cancelled before every reassignment.
     */
    private var countDownTimer1: CoinCountDownTimer? = null
    private var countDownTimer2: CoinCountDownTimer? = null
    private var countDownTimer3: CoinCountDownTimer? = null

    /**
     * Set only by showDialog; when the layout is bound through bindView alone it stays null, so
     * the close icon and dismissDialog do nothing.
     */
    var dialog: AlertDialog? = null // Alert Dialog
    /**
     * Root of the bound layout; showTaskCenter and its claim handlers pass it with !! to the
     * timers and the receive calls.
     */
    var dialogView: View? = null // Dialog View

    /**
     * These five views are public, so callers can read or change them after bindView has set them.
     */
    var outFrame: FrameLayout? = null
    var scrollContainer: NestedScrollView? = null
    var bg1Image: ImageView? = null
    var bg2Image: ImageView? = null
    var closeImage: ImageView? = null

    private var coinsText: TextView? = null // 金币余额
    private var withdrawText: TextView? = null // 提现按钮
    private var amountText: TextView? = null // 提现金额
    private var exchangeText: TextView? = null

    // --------------------------------------- 顶部金币计时器 ----------------------------------------------
    private var coin1Frame: FrameLayout? = null
    private var coin2Frame: FrameLayout? = null
    private var coin3Frame: FrameLayout? = null
    private var coin4Frame: FrameLayout? = null

    /**
     * Each slot has a yes image for ready, a no image for waiting that shows the jump icon, and an
     * amount text; slot 3 adds a tip text, and its no image is hidden in both browse states.
     */
    private var coinYes1Image: ImageView? = null
    private var coinNo1Image: ImageView? = null
    private var coinNum1Text: TextView? = null
    private var coinYes2Image: ImageView? = null
    private var coinNo2Image: ImageView? = null
    private var coinNum2Text: TextView? = null

    private var coinYes3Image: ImageView? = null
    private var coinNo3Image: ImageView? = null
    private var coinTip3Text: TextView? = null
    private var coinNum3Text: TextView? = null
    private var coinYes4Image: ImageView? = null
    private var coinNo4Image: ImageView? = null
    private var coinNum4Text: TextView? = null

    /**
     * Up to three fixed entry icons, bound from fixed_jumps in list order.
     */
    private var enterIcon1Image: ImageView? = null
    private var enterIcon2Image: ImageView? = null
    private var enterIcon3Image: ImageView? = null

    private var banner: XBanner? = null

    private var exchangeLayout: LinearLayout? = null
    /**
     * The box row, its frame and the progress bar for today's recommendation count; each of the
     * four box groups has a title shown only in status 2, an image and a count text.
     */
    private var boxLayout: LinearLayout? = null
    private var boxFrame: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var boxTitle1Text: TextView? = null
    private var box1Image: ImageView? = null
    private var box1Text: TextView? = null
    private var boxTitle2Text: TextView? = null
    private var box2Image: ImageView? = null
    private var box2Text: TextView? = null
    private var boxTitle3Text: TextView? = null
    private var box3Image: ImageView? = null
    private var box3Text: TextView? = null
    private var boxTitle4Text: TextView? = null
    private var box4Image: ImageView? = null
    private var box4Text: TextView? = null

    private var recommendRecycler: RecyclerView? = null

    // --------------------------------------- 左右入口区 ----------------------------------------------
    private var enterPositionLayout: LinearLayout? = null
    /**
     * Left and right entry icons, bound from the first and second enter_position items.
     */
    private var leftArrowImage: ImageView? = null
    private var rightArrowImage: ImageView? = null

    // --------------------------------------- 底部基础金币任务 ----------------------------------------------
    private var baseRecycler: RecyclerView? = null
}
