/*
 * A web page built in code. start (from the application context) or startForResult passes an
 * AdConfig in the intent. onCreate reads that config to colour and label a title bar, then loads
 * the link from AdPage into a WebView below it. Back first steps through the WebView's history and
 * leaves the activity only when none is left. onDestroy releases the bridge before destroying the
 * WebView.
 */
package com.zalrelia.sdklibrary.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelia.sdklibrary.ad.AdConfig;
import com.zalrelia.sdklibrary.ad.AdPage;
import com.zalrelia.sdklibrary.ad.SdkInit;
import com.zalrelia.sdklibrary.config.SdkConstants;
import com.zalrelia.sdklibrary.utils.JsBridge;

/**
 * The wall's page: a title bar in the config's colours with its back icon, over a WebView that
 * shows the wall's H5 link with JsBridge attached as "android".
 */
public class XWWebActivity extends Activity {
    private static final String KEY_CONFIG = "config";

    private WebView webView;
    private JsBridge jsBridge;

    public static void start(AdConfig config) {
        Context context = SdkInit.getApplication();
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, XWWebActivity.class).putExtra(KEY_CONFIG, config)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startForResult(Activity activity, AdConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, XWWebActivity.class).putExtra(KEY_CONFIG, config), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both start methods put the config here as a Serializable; if an intent lacks it, config
        // is null and the next uses of it throw.
        AdConfig config = (AdConfig) getIntent().getSerializableExtra(KEY_CONFIG);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // config's colours must be in a form it accepts, such as #RRGGBB.
        titleBar.setBackgroundColor(Color.parseColor(config.getColor()));
        ImageView back = new ImageView(this);
        back.setImageResource(config.getIcon());
        back.setOnClickListener(v -> onBackPressed());
        TextView title = new TextView(this);
        title.setText(config.getTitle());
        title.setTextColor(Color.parseColor(config.getTextColor()));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, SdkConstants.TITLE_TEXT_SIZE);
        titleBar.addView(back);
        titleBar.addView(title);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        jsBridge = new JsBridge(webView, this);
        webView.addJavascriptInterface(jsBridge, "android");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar);
        // Height 0 with weight 1 gives the WebView all the space left under the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(AdPage.getAdLink(config, config.getExtra()));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is released first, while the WebView it was built with still exists.
        jsBridge.release();
        webView.destroy();
        super.onDestroy();
    }
}
