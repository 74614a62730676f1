/*
 * Hosts a web page in an X5WebView and exposes a WebBridge to its scripts under the name
 * jrcpsecret.
 */
package com.jr.game_card

import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.frame.common.mvvm.BaseActivity
import com.jr.game_debris.bridge.WebBridge
import com.jr.view.webview.X5WebView

@Route(name = "打卡页面",path = "/gameCard/CardActivity")
class CardActivity : BaseActivity() {

    private var webView: X5WebView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_card
    }

    override fun initView() {
        webView = findViewById(R.id.webView)
    }

    /**
     * Relies on initView having set webView; if the view lookup failed, every safe call here is
     * skipped and nothing loads. Mode 0 for getDir is Context.MODE_PRIVATE.
     */
    override fun initData() {
        val webSettings = webView?.settings
        if (webSettings != null) {
            webSettings.setAppCachePath(getDir("appcache", 0).path)
        }
        if (webSettings != null) {
            webSettings.setDatabasePath(getDir("databases", 0).path)
        }
        if (webSettings != null) {
            webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).path)
        }
        // The bridge is registered before loadUrl so that the page's scripts can find it from the
        // first load.
        webView?.addJavascriptInterface(WebBridge(this, webView), "jrcpsecret")
        webView?.loadUrl("https://user.cardgame.example/ci")
    }

    override fun isFeatureEnabled(): Boolean {
        return false
    }


}
