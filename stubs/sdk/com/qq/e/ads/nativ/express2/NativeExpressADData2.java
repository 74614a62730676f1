/* Stand-in for the GDT (Tencent) ad SDK, which is not served: a feed (express) ad request gets
 * one plain ad view per requested ad, delivered asynchronously through the caller's listener. */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeExpressADData2 {
    public int eCPMLevel;
    private final transient TextView view;
    private transient AdEventListener listener;

    NativeExpressADData2(Context context, String codeId) {
        view = new TextView(context);
        view.setText("广告 " + codeId);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(300);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.rgb(200, 230, 201));
    }

    public int getECPMLevel() {
        return eCPMLevel;
    }

    public int getVideoDuration() {
        return 0;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
    }

    public void render() {
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
