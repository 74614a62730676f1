/*
 * Opens the privacy policy page through the ARouter WebViewActivity route, passing its address as
 * the "url" extra.
 */
package com.jr.module_login

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object PrivacyPolicyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity")
            .withString("url", "http://www.app.example/privacyPolicy")
            .navigation();
    }
}
