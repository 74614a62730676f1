/*
 * Turns native ad events from the new-user packet dialog into claims of the new-user red packet. A
 * load or a click reports a click event, with code "1" or "2", and then claims after one second. A
 * failed ad claims at once, and show or close only hide the loading indicator. Each claim posts
 * signed params through NewUserPackageDialog's shared service. On success it refreshes the user
 * info, toasts the amount and cancels the dialog.
 */
package com.jr.module_home.callbacks

import androidx.appcompat.app.AlertDialog
import com.jr.frame.api.ApiClient
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.extensions.ExtensionsUtils
import com.jr.frame.common.extensions.postDelayed
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_ad.controller.AdManager
import com.jr.module_home.data.NewUserGetPackageData
import com.jr.module_home.mvvm.viewmodel.HomeViewModel
import com.jr.utils.ToastUtil
import com.jr.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class NewUserAdRewardListener internal constructor(private val model: HomeViewModel, private val dialog: AlertDialog) : AdManager.NativeAdListener {
    /**
     * If a loaded ad is later clicked, both this path and onAdClicked run, so two claim requests
     * are sent.
     */
    override fun onAdLoaded() {
        AdReporter.reportClick("1", 1)
        postDelayed(1000L) {
            // Params are built from null input; the same string is both the request body and the
            // source of the signature.
            val param = ApiClient.getInstance().buildSignedParams(null)
            val requestBody =
                RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), param)
            // request signature: MD5 of the body followed by its length
            val md5Str = MD5Coder.encode(param + param.length)
            NewUserPackageDialog.apiService.receiveNewUserPackage(md5Str, requestBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult())
                .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                    // Refreshes the base user info, shows the amount from data.busData.amount,
                    // then cancels the packet dialog.
                    override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                        model.loadUserBaseInfo()
                        ToastUtil.showToast("成功领取新手红包" + t.data.busData.amount + "元")
                        dialog.cancel()
                    }

                })
        }
    }

    /**
     * Hides the loading indicator once the ad is on screen; no claim is made here.
     */
    override fun onAdShown() {
        ExtensionsUtils.dismissLoading()
    }

    override fun onAdClicked() {
        AdReporter.reportClick("2", 1)
        postDelayed(1000L) {
            val param = ApiClient.getInstance().buildSignedParams(null)
            val requestBody =
                RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), param)
            // For example, a 12-character param is hashed as the param followed by the text 12.
            val md5Str = MD5Coder.encode(param + param.length)
            NewUserPackageDialog.apiService.receiveNewUserPackage(md5Str, requestBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult())
                .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                    override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                        model.loadUserBaseInfo()
                        ToastUtil.showToast("成功领取新手红包" + t.data.busData.amount + "元")
                        dialog.cancel()
                    }

                })
        }
    }

    override fun onAdClosed() {
        ExtensionsUtils.dismissLoading()
    }

    /**
     * There is no ad to wait for, so the claim goes out right away, with no delay and no click
     * report.
     */
    override fun onAdFailed() {
        val param = ApiClient.getInstance().buildSignedParams(null)
        val requestBody =
            RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), param)
        val md5Str = MD5Coder.encode(param + param.length)
        NewUserPackageDialog.apiService.receiveNewUserPackage(md5Str, requestBody)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
            .subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                    model.loadUserBaseInfo()
                    ToastUtil.showToast("成功领取新手红包" + t.data.busData.amount + "元")
                    dialog.cancel()
                }

            })
    }
}
