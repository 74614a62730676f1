/*
 * Shows the web page passed in the "url" extra in a full-screen WebView with JavaScript on;
 * without the extra the view stays blank.
 */
package com.yj.mcsdk.module.ad;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.core.AppConfig;

/**
 * An ad's page: the web page at extra "url", its links opening in place.
 */
public class WebViewActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.getInstance().applyTo(this);
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes clicked links load inside this view rather than in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
