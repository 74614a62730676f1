/*
 * Shows a yes/no logout confirmation dialog. "Yes" signs an empty request and calls the logout
 * endpoint, and on a result it clears the stored token, closes every activity and routes to the
 * login module. "No" and a touch outside the dialog simply cancel it.
 */
package com.jr.module_mine.a

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jr.frame.api.ApiClient
import com.jr.frame.api.ApiService
import com.jr.frame.api.bean.UserBaseInfoRsp
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.common.activity.ActivityManager2
import com.jr.frame.common.activity.Router
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.module_mine.R
import com.jr.utils.coder.MD5Coder
import com.jr.utils.sp.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody

object LogoutDialog {

    fun showLogoutDialog(context: Context) {
        val faceApiService: ApiService = ApiClient.getInstance().retrofit.create(ApiService::class.java)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle!!).create()
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_logout, null)
        val tvYes = view.findViewById<TextView>(R.id.tv_yes)
        val tvNo = view.findViewById<TextView>(R.id.tv_no)
        tvYes.setOnClickListener {
            val decryptionBodyData =
                ApiClient.getInstance().buildSignedParams(null)
            val requestBody =
                RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), decryptionBodyData)
            // As with the other signed calls, the signature is the MD5 of the body text with its
            // length appended.
            val sign = MD5Coder.encode(decryptionBodyData + decryptionBodyData.length)
            faceApiService.logout(sign, requestBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult())
                .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                    override fun onNext(value: RespDTO<UserBaseInfoRsp>) {
                        // The token is removed before all activities are finished and the login
                        // route is opened, so the new login screen starts with no stored
                        // `key_token`.
                        SPUtils.getInstance("login_data_file").remove("key_token")
                        dialog.cancel()
                        ActivityManager2.getInstance().finishAll()
                        Router.navigate("/moduleLogin/main")
                    }
                })
        }
        tvNo.setOnClickListener {
            dialog.cancel()
        }

        dialog.setCanceledOnTouchOutside(true)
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

}
