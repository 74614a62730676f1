/*
 * Holds one lazily built navigator that shows the sign-in screen's consent dialog and stores the
 * consent through a delegated property.
 */
package com.jr.module_login.navigator

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jr.frame.common.extensions.LiveDataDelegate
import com.jr.view.dialog.CommonDialogFragment

/**
 * The privacy dialog of the login screen: agreeing keeps the time of consent in privacy_yes,
 * declining leaves the app.
 */
class LoginNavigator private constructor() {
    /**
     * Reads and writes go through LiveDataDelegate under the key privacy_yes. The only write here
     * stores System.currentTimeMillis(), so 0L means this dialog has recorded no consent.
     */
    private var privacy_yes by LiveDataDelegate({ "privacy_yes" }, Long::class.javaObjectType, 0L)

    /**
     * The activity must be a FragmentActivity, or the cast before show throws ClassCastException.
     * A touch outside does not close the dialog, so the user must press one of its two buttons.
     */
    fun showPrivacyDialog(activity: Activity) {
        CommonDialogFragment.newInstance(CommonDialogFragment.Builder()
            .setTitle("用户协议与隐私政策")
            .setDescribe("请阅读并同意《用户协议》和《隐私政策》，我们将据此为您提供服务并保护您的个人信息。")
            .setLeftbtn("不同意")
            .setCanceledOnTouchOutside(false)
            .setOnDialogClickListener(object : CommonDialogFragment.OnDialogClickListener {
                override fun onLeftBtnClick(view: View) {
                    activity.finish()
                }

                override fun onRightBtnClick(view: View) {
                    privacy_yes = System.currentTimeMillis()
                }
            }))
            .show((activity as FragmentActivity).supportFragmentManager)
    }

    companion object {
        val instance: LoginNavigator by lazy { LoginNavigator() }
    }
}
