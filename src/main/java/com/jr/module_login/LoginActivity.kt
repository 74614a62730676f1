/*
 * Logs the user in through WEIXIN authorization. A tap on the login layout starts authorization,
 * authListener passes the returned profile to LoginViewModel.login, and the loginEvent observer
 * finishes the job. That observer may first send an invite request built from clipboard text, then
 * stores the token and user fields in UserSession, uploads the push token and routes to the recipe
 * screen. onActivityResult hands results to UMShareAPI so the authorization can complete.
 */
package com.jr.module_login

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.frame.api.ApiClient
import com.jr.frame.api.ApiService
import com.jr.frame.api.dto.UploadInviteCodeReq
import com.jr.frame.api.util.RxHelper
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.Router
import com.jr.frame.common.extensions.LiveDataDelegate
import com.jr.frame.common.mvvm.BaseMvvmActivity
import com.jr.module_login.navigator.LoginNavigator
import com.jr.module_login.data.LoginData
import com.jr.module_login.mvvm.factory.LoginModelFactory
import com.jr.module_login.mvvm.viewmodel.LoginViewModel
import com.jr.module_login.req.InviteFeatureReq
import com.jr.module_share.ShareHelper
import com.jr.utils.CopyUtils
import com.jr.utils.LogUtils
import com.jr.utils.StatusBarUtils
import com.jr.utils.ToastUtil
import com.jr.utils.coder.MD5Coder
import com.jr.view.MyLinearLayout
import com.jr.view.SrcScrollFrameLayout
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yc.toollib.crash.CrashToolUtils
import com.zaltavia.module_push.PushManager
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleLogin/main", name = "登录页面")
class LoginActivity : BaseMvvmActivity<ViewDataBinding?, LoginViewModel>() {
    /**
     * Consent flag persisted under the key "privacy_yes"; while it holds the default 0L, the
     * privacy dialog is shown.
     */
    var privacy_yes by LiveDataDelegate({ "privacy_yes" }, Long::class.javaObjectType, 0L)

    val api: ApiService = ApiClient.getInstance().retrofit.create(
        ApiService::class.java
    )

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return LoginModelFactory.obtain(application)!!
    }

    override fun observeViewModel() {
        viewModel?.loginEvent?.observe(this, object : Observer<LoginData.BusData> {
            override fun onChanged(data: LoginData.BusData) {
                //判断是否绑定过邀请人

                if (data.info.is_lock() == 0) {

                    var content = CopyUtils.getCopyContent()
                    // Clipboard text needs at least 8 characters and is split into a 3-character
                    // head and the rest, e.g. "yqm12345" gives head "yqm" and body "12345".
                    // Because the text is at least 8 long, body always has at least 5 characters,
                    // so once the head matches the length check cannot fail.
                    if (content != null && content.length >= 8) {
                        var head = content.substring(0, 3)
                        var body = content.substring(3)

                        //剪切板是绑定邀请人验证码
                        if (head == "yqm" && body.length >= 5) {

                            val uploadInviteCodeReq = UploadInviteCodeReq(body)

                            // The request sends the signed JSON as its body and, as the first
                            // argument, an MD5 of that JSON with its length appended; a
                            // 20-character JSON is hashed as the JSON followed by "20".
                            val json = ApiClient.getInstance().buildSignedParams(uploadInviteCodeReq)
                            val body = RequestBody.create(
                                MediaType.get(ApiClient.CONTENT_TYPE),
                                json
                            )

                            // subscribe() gets no callbacks, so the response is dropped and the
                            // login steps below run without waiting for it.
                            api.getInviteCode(
                                MD5Coder.encode(json + json.length),
                                body
                            )
                                .compose(RxHelper.singleIoMain())
                                .subscribe()
                        } else {
                            // Clipboard text of 8 or more characters that lacks the "yqm" head
                            // sends bindInviteParent instead, with only the OS release version in
                            // the request; null or shorter text sends nothing.
                            val inviteFeatureReq =
                                InviteFeatureReq(
                                    Build.VERSION.RELEASE
                                )
                            val bodyParams = ApiClient.getInstance().buildSignedParams(inviteFeatureReq)
                            val body = RequestBody.create(
                                MediaType.get(ApiClient.CONTENT_TYPE),
                                bodyParams
                            )

                            api.bindInviteParent(
                                MD5Coder.encode(bodyParams + bodyParams.length),
                                body
                            )
                                .compose(RxHelper.singleIoMain())
                                .subscribe()
                        }

                    }
                }

                // The session is filled before the push upload and the navigation that follow. The
                // push alias joins user id and app id with an underscore, e.g. id 42 and app_id 7
                // give "42_7".
                UserSession.setToken(data.token)
                UserSession.setUserId(data.info.id)
                UserSession.setAppId(data.info.app_id.toString())
                UserSession.pushAlias = data.info.id.toString() + "_" + data.info.app_id
                UserSession.nickname = data.info.nickname

                LogUtils.i("alias", "alias: " + UserSession.pushAlias)

                PushManager.uploadTokenByManufacturer()

                ToastUtil.showToast("登录成功")
                Router.navigate("/recipe/main")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun checkPrivacyPolicy() {
        if (privacy_yes == 0L) {
            LoginNavigator.instance.showPrivacyDialog(this)
        }
    }


    override fun setStatusBar() {
        StatusBarUtils.transparencyBar(this)
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun getTitleResId(): Int {
        return 0
    }


    override fun initListeners() {
        findViewById<SrcScrollFrameLayout>(R.id.fl).startScroll()

        findViewById<MyLinearLayout>(R.id.ll_login)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    //微信授权
                    ShareHelper.authorize(
                        this@LoginActivity,
                        SHARE_MEDIA.WEIXIN,
                        authListener
                    )
                }
            })

        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(PrivacyPolicyClickListener)

        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(UserAgreementClickListener)

        // These locals are captured by the listener and persist across its clicks. The one-second
        // window is measured from the first tap of a streak, not from the previous tap: taps 2 to
        // 7 raise mCount to 6, and an eighth tap inside the window opens the crash list and resets
        // the count. A tap after the window starts a new streak.
        var mCount = 0
        var lastClickTime: Long = 0

        findViewById<View>(R.id.btnCrash).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 1000) {
                    lastClickTime = currentTimeMillis
                    mCount = 0
                } else if (mCount == 6) {
                    CrashToolUtils.startCrashListActivity(this@LoginActivity)
                    mCount = 0
                } else {
                    mCount++
                }
            }
        })

    }

    /**
     * Forwarding to UMShareAPI lets the library deliver the authorization result to authListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            onAuthStart()
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            // Only the keys are logged; the values include access tokens
            Log.e("data", data.keys.toString())

            // A missing openid, name or profile_image_url throws here through the non-null
            // assertions, before login is called. The openid value is sent as the first login
            // argument.
            val unionId = data["openid"]!!
            val userName = data["name"]!!
            val avatar = data["profile_image_url"]!!
            // Gender is 1 only for the exact value "男"; any other value, including a missing one,
            // gives 2.
            val gender = if ("男" == data["gender"]) 1 else 2
            viewModel.login(unionId, userName, avatar, gender)
        }

        // Errors and cancellation both end in onAuthFailed; only errors are logged.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            Log.e("data", "" + t.toString())
            onAuthFailed()

        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            onAuthFailed()
        }
    }


}
