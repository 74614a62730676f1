/*
 * Opens a screen with a WebView and loads the URL passed in the intent.
 */
package com.jr.module_mine

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Shows the page of the "url" extra (the user agreement, the privacy policy, ...).
 */
@Route(path = "/moduleMine/WebViewActivity", name = "网页")
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val webView = findViewById<WebView>(R.id.webView)
        // With a WebViewClient set, clicked links open inside this WebView and are not handed to
        // another app.
        webView.webViewClient = WebViewClient()
        // A missing url extra becomes an empty string, not null.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
