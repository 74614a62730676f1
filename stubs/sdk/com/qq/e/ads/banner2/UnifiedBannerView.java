/* Stand-in for the GDT (Tencent) ad SDK, which is not served: a banner whose ad is a plain "广告"
 * label, received asynchronously through the caller's listener; none when a test sets
 * GDTADManager.fill false. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String codeId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String codeId, UnifiedBannerADListener listener) {
        super(activity);
        this.codeId = codeId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Boolean.FALSE.equals(GDTADManager.fill)) {
                if (listener != null) listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("广告 " + codeId);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.DKGRAY);
            ad.setBackgroundColor(Color.rgb(200, 230, 201));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
