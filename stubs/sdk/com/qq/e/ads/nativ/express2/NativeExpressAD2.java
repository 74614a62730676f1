/* Stand-in for the GDT (Tencent) ad SDK, which is not served: a feed (express) ad request gets
 * one plain ad view per requested ad, delivered asynchronously through the caller's listener;
 * none when a test sets GDTADManager.fill false. */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {
    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);
        void onNoAD(AdError error);
    }

    private final Context context;
    private final String codeId;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String codeId, AdLoadListener listener) {
        this.context = context;
        this.codeId = codeId;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
    }

    public void setVideoOption2(VideoOption2 option) {
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Boolean.FALSE.equals(GDTADManager.fill)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeExpressADData2(context, codeId));
            }
            listener.onLoadSuccess(ads);
        });
    }
}
