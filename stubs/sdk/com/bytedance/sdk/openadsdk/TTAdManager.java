/* Stand-in for the CSJ (ByteDance) ad SDK, which is not served: it has no ad to give, and says so
 * asynchronously through the caller's listener, as the SDK does, so the app's own no-ad paths run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
