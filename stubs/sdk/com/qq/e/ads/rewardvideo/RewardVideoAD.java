/* Stand-in for the GDT (Tencent) ad SDK, which is not served: it has no ad to give, and says so
 * asynchronously through the caller's listener, as the SDK does, so the app's own no-ad paths run.
 * GDTADManager.fill, set by a test, turns this into a show. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!Boolean.TRUE.equals(GDTADManager.fill)) {
                listener.onError(new AdError(5004, "no ad"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** A filled ad shows and is played to its end, then closed. */
    public void showAD(Activity activity) {
        if (!Boolean.TRUE.equals(GDTADManager.fill)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }

    /** A filled ad keeps for half an hour. */
    public long getExpireTimestamp() {
        return Boolean.TRUE.equals(GDTADManager.fill) ? SystemClock.elapsedRealtime() + 1_800_000L : 0L;
    }
}
