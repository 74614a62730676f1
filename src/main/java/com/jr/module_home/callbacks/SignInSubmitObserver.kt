/*
 * When a sign-info response arrives, submits a sign-in request with a signature and shows the
 * result dialog built from the server's reply. onNext starts requestSignIn, which builds fresh
 * parameters, signs them and sends them through the service obtained from signApi. A nested
 * observer then passes the reply to onSignInResult, which opens the result dialog using the dialog
 * and view captured at construction.
 */
package com.jr.module_home.callbacks

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jr.frame.api.ApiClient
import com.jr.frame.api.bean.SignInfoData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 收到签到信息后，带签名重新提交签到请求，并用返回的数据展示签到弹窗。
 */
class SignInSubmitObserver internal constructor(
    private val dialog: AlertDialog,
    private val view: View
) : BaseObserver<RespDTO<SignInfoData>>() {

    override fun onNext(data: RespDTO<SignInfoData>) {
        requestSignIn(data)
    }

    private fun requestSignIn(t: RespDTO<SignInfoData>) {
        // The same json string serves as both the request body and the signature input, so the two
        // always describe identical content.
        val json = ApiClient.getInstance().buildSignedParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), json)
        // 签名为请求内容拼接其长度后的 MD5
        val sign: String = MD5Coder.encode(json + json.length)
        // For example, a 12-character json is signed as MD5 of json followed by "12". The sign and
        // the body are sent together, and the inner observer forwards each reply to
        // onSignInResult.
        AccountDialogLauncher.getSignService(AccountDialogLauncher.signApi)
            .submitSignIn(sign, requestBody)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
            .subscribe(object : BaseObserver<RespDTO<SignInfoData>>() {
                override fun onNext(t: RespDTO<SignInfoData>) {
                    onSignInResult(t)
                }
            })
    }

    private fun onSignInResult(t: RespDTO<SignInfoData>) {
        // Uses busData from the submit reply, not from the response that triggered the request.
        AccountDialogLauncher.showSignResultDialog(
            AccountDialogLauncher.signApi,
            dialog,
            view,
            t.data.busData
        )
    }
}
