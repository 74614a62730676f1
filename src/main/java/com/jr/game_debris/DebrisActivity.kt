package com.jr.game_debris

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.game_debris.bridge.WebBridge
import com.jr.view.webview.X5WebView

/** The debris game (jump 6): its page in a web view, with the app's bridge for its script. */
@Route(path = "/gameDebris/DebrisActivity")
class DebrisActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = X5WebView(this)
        setContentView(webView)
        webView.addJavascriptInterface(WebBridge(this, webView), WebBridge.SECRET)
        webView.loadUrl("https://user.cardgame.example/debris")
    }
}
