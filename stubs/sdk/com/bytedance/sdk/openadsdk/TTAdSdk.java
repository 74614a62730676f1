/* Stand-in for the CSJ (ByteDance) ad SDK, which is not served: it has no ad to give, and says so
 * asynchronously through the caller's listener, as the SDK does, so the app's own no-ad paths run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;
    /** Set by a test's own call: true fills every load with an ad that shows, false fills none,
     * null (the default) gives no splash or reward ad and a feed ad to each feed request. */
    public static Boolean fill;

    public static TTAdManager init(Context context, TTAdConfig config) {
        manager = new TTAdManager(context.getApplicationContext());
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
