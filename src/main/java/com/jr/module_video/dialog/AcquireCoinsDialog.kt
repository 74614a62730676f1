/*
 * Sends a signed request to VideoService's browse-reward click call and shows the amount it
 * returns in an alert built on the given activity. The call's result passes through the two
 * RxHelper transformers before it reaches the observer. The dialog is opened from onNext.
 */
package com.jr.module_video.dialog

import android.annotation.SuppressLint
import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.jr.frame.api.ApiClient
import com.jr.frame.api.bean.ReceiveBrowerCoinsNewData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_video.api.VideoService
import com.jr.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Claims one waiting browse reward and shows the coins it gave.
 */
class AcquireCoinsDialog {

    /** Nothing is loaded ahead: the reward is claimed when the dialog shows. */
    fun prepare() {
    }

    @SuppressLint("CheckResult")
    fun show(activity: Activity) {
        val content = ApiClient.getInstance().buildSignedParams(null)
        // The signed params are sent as the request body. The same text, followed by its length,
        // is hashed for the call's first argument. For example, a 40-character content is hashed
        // as content plus "40".
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), content)
        ApiClient.getInstance().createService(VideoService::class.java)
            .getCookBookBrowseRewardClick(MD5Coder.encode(content + content.length), body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
            .subscribe(object : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {
                override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
                    AlertDialog.Builder(activity)
                        .setTitle("恭喜获得")
                        .setMessage("+" + t.data.busData.get_amount + "金币")
                        .setPositiveButton("好的", null)
                        .show()
                }
            })
    }
}
