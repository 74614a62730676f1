package com.jr.module_home.callbacks

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jr.frame.api.ApiClient
import com.jr.frame.api.bean.SignInfoData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.activity.ActivityManager2
import com.jr.module_ad.controller.ExpressAdLoader
import com.jr.module_ad.controller.VideoAdController
import com.jr.module_home.R
import com.jr.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The daily sign-in dialog's days and its sign-in: a day's row picks the reward to sign for, its
 * button signs in (the server signs today), the dialog then shows the new days and plays the
 * reward video, after which the reward dialog shows what was signed for.
 */
class AccountDialogLauncher {

    /** The reward of the day picked in the dialog. */
    class SignApi {
        var pendingId = 0
        var pendingCoin = 0
        var pendingAmount = ""
    }

    interface SignService {
        /** 打卡领取金币 **/
        @POST("https://service.example/game/everyDayMark")
        fun submitSignIn(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<SignInfoData>>
    }

    fun getTitle(): Int = signApi.pendingCoin

    fun getSubtitle(): String = signApi.pendingAmount

    fun showNativeExpressAd(layout: FrameLayout, container: FrameLayout) {
        ExpressAdLoader(ActivityManager2.getInstance().currentActivity()!!).loadAd(layout, container)
    }

    fun onAccountComplete(dialog: AlertDialog?, view: View, tag: String) {
        dialog?.dismiss()
    }

    companion object {
        val instance = AccountDialogLauncher()
        val signApi = SignApi()

        fun getSignService(api: SignApi): SignService = ApiClient.getInstance().createService(SignService::class.java)

        /** One row per day of the week, each with what a tap on it does by the day's status. */
        fun showDays(dialog: AlertDialog, view: View, info: SignInfoData.BusData) {
            val days = view.findViewById<LinearLayout>(R.id.ll_days)
            val canSign = view.findViewById<FrameLayout>(R.id.fl_can_sign)
            val noCanSign = view.findViewById<TextView>(R.id.tv_no_can_sign)
            val signText = view.findViewById<TextView>(R.id.tv_sign)
            val giveUp = view.findViewById<TextView>(R.id.tv_give_up)
            noCanSign.text = if (info.today_mark) "今日还未签到" else "今日已签到"
            days.removeAllViews()
            for ((i, rule) in info.rules.withIndex()) {
                val row = LayoutInflater.from(view.context).inflate(R.layout.item_sign_day, days, false) as LinearLayout
                row.findViewById<TextView>(R.id.tv_day).text = "第${i + 1}天"
                row.findViewById<TextView>(R.id.tv_amount).text =
                    if (rule.status == 1) "已签到" else rule.amount + if (rule.is_coin == 1) "金币" else "元"
                when (rule.status) {
                    2 -> row.setOnClickListener(LockedDayClickListener(rule))
                    3 -> row.setOnClickListener(SignNowClickListener(row, rule, days, canSign, noCanSign, signText, giveUp, rule, rule, dialog, view))
                    4 -> row.setOnClickListener(AdvanceSignClickListener(row, rule, days, canSign, noCanSign, signText, giveUp, rule, dialog, view))
                }
                days.addView(row)
            }
        }

        /** Fetches the sign-in info again and signs in with it (SignInSubmitObserver). */
        fun showSignDialog(api: SignApi, dialog: AlertDialog, view: View, id: Int, coin: Int, amount: String) {
            val json = ApiClient.getInstance().buildSignedParams(null)
            val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), json)
            ApiClient.getInstance().apiService.getEveryDayMarkView(MD5Coder.encode(json + json.length), body)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult())
                .subscribe(SignInSubmitObserver(dialog, view))
        }

        /** Shows the days after the sign-in, then the reward video. */
        fun showSignResultDialog(api: SignApi, dialog: AlertDialog, view: View, info: SignInfoData.BusData) {
            showDays(dialog, view, info)
            val controller = VideoAdController(ActivityManager2.getInstance().currentActivity()!!)
            controller.setCallback(AccountDialogCallback(dialog, view, api.pendingId.toString()))
            controller.loadAd()
        }
    }
}
