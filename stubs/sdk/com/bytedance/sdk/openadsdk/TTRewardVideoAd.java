/* Stand-in for the CSJ (ByteDance) ad SDK, which is not served: it has no ad to give, and says so
 * asynchronously through the caller's listener, as the SDK does, so the app's own no-ad paths run. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
    }

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);
}
