/*
 * Shows a dialog where the user can type and submit an invitation code, with a countdown on the
 * dialog's countdown text view. Opening the dialog signs an empty request and fetches user info,
 * whose `can_input_invite_time` seconds start an `InviteCountDownTimer`. When the timer finishes,
 * it closes the dialog and hides the caller's frame. Submitting a code posts it and opens an
 * `AccountNewDialog` whose ad slot is filled by `showAd`. The single `timer` field is shared
 * across calls, so only the most recent dialog's countdown is kept.
 */
package com.jr.module_mine.a

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jr.frame.api.ApiClient
import com.jr.frame.api.ApiService
import com.jr.frame.api.bean.UserBaseInfoRsp
import com.jr.frame.api.dto.InviteCodeData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.dto.UploadInviteCodeReq
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.activity.ActivityManager2
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_ad.controller.ExpressAdLoader
import com.jr.module_mine.R
import com.jr.utils.ToastUtil
import com.jr.utils.coder.MD5Coder
import com.jr.view.dialog.AccountNewDialog
import okhttp3.MediaType
import okhttp3.RequestBody

@SuppressLint("StaticFieldLeak")
object InvitationCodeDialog {
    /**
     * Held at object level so a new call can cancel the previous countdown; it is cleared again by
     * the dismiss listener of the dialog that owns it.
     */
    private var timer: InviteCountDownTimer? = null

    fun showInvitationDialog(context: Context, flInvitationCode: FrameLayout) {
        var inviteCode: String? = null
        val faceApiService: ApiService = ApiClient.getInstance().retrofit.create(ApiService::class.java)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle!!).create()
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_invitation_code, null)
        val etInvitationCode = view.findViewById<EditText>(R.id.et_invitation_code)
        val tvAcquire = view.findViewById<TextView>(R.id.tv_acquire)
        val tvCountDown = view.findViewById<TextView>(R.id.tv_count_down)
        val decryptionBodyData1 =
            ApiClient.getInstance().buildSignedParams(null)
        val requestBody =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), decryptionBodyData1)
        // The signature is the MD5 of the signed body followed by the body's length as text, so a
        // body "abc" is hashed as "abc3".
        val sign1 = MD5Coder.encode(decryptionBodyData1 + decryptionBodyData1.length)
        faceApiService.getUserInfo(sign1, requestBody)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
            .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(value: RespDTO<UserBaseInfoRsp>) {
                    // A response that arrives after the dialog has closed starts no timer, so
                    // nothing ticks against a dismissed view.
                    if (!dialog.isShowing) return
                    if (timer == null) {
                        // Seconds are converted to milliseconds with a one-second tick; for
                        // example, 3725 seconds becomes 3725000 ms.
                        timer = InviteCountDownTimer(
                            value.data.busData.can_input_invite_time * 1000L, 1000,
                            tvCountDown,
                            dialog,
                            flInvitationCode
                        )
                        timer?.start()
                    } else {
                        // Both branches build a fresh timer, but this one first stops the earlier
                        // countdown so two timers never update the shared field's views.
                        timer?.cancel()
                        timer = InviteCountDownTimer(
                            value.data.busData.can_input_invite_time * 1000L, 1000,
                            tvCountDown,
                            dialog,
                            flInvitationCode
                        )
                        timer?.start()
                    }
                }
            })

        tvAcquire.setOnClickListener {
            inviteCode = etInvitationCode.text.toString()
            // Blank input only shows a toast reading "invite code cannot be empty", and no request
            // is sent.
            if (inviteCode.isNullOrEmpty()) {
                ToastUtil.showToast("邀请码不能为空")
            } else {
                val decryptionBodyData =
                    ApiClient.getInstance().buildSignedParams(UploadInviteCodeReq(inviteCode!!))
                val requestBody =
                    RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), decryptionBodyData)
                val sign = MD5Coder.encode(decryptionBodyData + decryptionBodyData.length)
                // The code is wrapped in `UploadInviteCodeReq`, signed the same way as the
                // user-info call, and posted. On success, the reward dialog gets `is_coin` and
                // `amount` and this dialog is cancelled.
                faceApiService.getInviteCode(sign, requestBody)
                    .compose(RxHelper.singleIoMain())
                    .compose(RxHelper.singleResult())
                    .subscribe(object : BaseObserver<RespDTO<InviteCodeData>>() {
                        override fun onNext(value: RespDTO<InviteCodeData>) {
                            AccountNewDialog.show(
                                context,
                                value.data.busData.is_coin,
                                value.data.busData.amount,
                                object :
                                    AccountNewDialog.AccountNewDialogListener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout
                                    ) {
                                        showAd(fl_layout, fl_container)
                                    }

                                    override fun complete() {}
                                })

                            dialog.cancel()
                        }
                    })
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {
            // A dialog only clears the timer it created. If a later call has already replaced the
            // timer, dismissing the older dialog leaves the newer countdown running.
            if (timer?.dialog == dialog) {
                timer?.cancel()
                timer = null
            }
        }
        dialog.setView(view)
        val window = dialog.window
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()
    }

    //将广告添加到布局中
    private fun showAd(layout1: FrameLayout, layout2: FrameLayout) {
        // The ad loader is built on whichever activity `ActivityManager2` reports as current, not
        // on the dialog's context. The load callback reports an exposure with the returned ad id,
        // and the two listener callbacks report "1" and "2" through `reportClick`.
        val activity: Activity = ActivityManager2.getInstance().currentActivity()
        val loader = ExpressAdLoader(activity)
        loader.loadAd(layout1, layout2)
        loader.setLoadCallback(object : ExpressAdLoader.LoadCallback {
            override fun onLoad(ad_id: String?) {
                AdReporter.reportExposure(ad_id!!, 1)
            }
        })
        loader.setAdListener(object : ExpressAdLoader.ExpressAdListener {
            override fun onExpressLoaded(ad: TTNativeExpressAd?) {
                AdReporter.reportClick("1", 1);
            }

            override fun onReady() {
                AdReporter.reportClick("2", 1);
            }

            override fun onFailed() {
            }
        })
    }


    /**
     * The timer keeps references to the countdown text, its dialog and the caller's container,
     * which it updates on each tick and on finish.
     */
    class InviteCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var countDownText: TextView,
        var dialog: AlertDialog,
        var container: FrameLayout
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * 定时过程
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {

            // Whole days, hours, minutes and seconds are peeled off in turn; 3725000 ms gives day
            // 0, hour 1, minute 2 and second 5.
            val day = millisUntilFinished / (24 * 60 * 60 * 1000)
            val hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000)
            val minute =
                (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000)
            val second =
                (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000

            // The four exclusive branches zero-pad minutes and seconds below 10, so the example
            // shows "0天1:02:05".
            if (minute >= 10 && second >= 10) {
                countDownText.text = "领取倒计时：" + (day.toString() + "天" + hour + ":" + minute.toString() + ":" + second + "")
                Log.e("XXXXXXXXXXX", "领取倒计时：" + (day.toString() + "天" + hour + ":" + minute.toString() + ":" + second + ""))
            }
            if (minute >= 10 && second < 10) {
                countDownText.text = "领取倒计时：" +
                        (day.toString() + "天" + hour + ":" + minute.toString() + ":0" + second.toString() + "")
                Log.e("XXXXXXXXXXX", "领取倒计时：" +
                        (day.toString() + "天" + hour + ":" + minute.toString() + ":0" + second.toString() + ""))
            }
            if (minute < 10 && second >= 10) {
                countDownText.text = "领取倒计时：" +
                        (day.toString() + "天" + hour + ":0" + minute.toString() + ":" + second.toString() + "")
                Log.e("XXXXXXXXXXX", "领取倒计时：" +
                        (day.toString() + "天" + hour + ":0" + minute.toString() + ":" + second.toString() + ""))
            }
            if (minute < 10 && second < 10) {
                countDownText.text = "领取倒计时：" +
                        (day.toString() + "天" + hour + ":0" + minute.toString() + ":0" + second.toString() + "")
                Log.e("XXXXXXXXXXX", "领取倒计时：" +
                        (day.toString() + "天" + hour + ":0" + minute.toString() + ":0" + second.toString() + ""))
            }
        }

        /**
         * Cancelling the dialog also runs its dismiss listener, which clears the shared `timer`
         * field.
         */
        override fun onFinish() {
            dialog.cancel()
            container.visibility = View.GONE
        }

    }


}
