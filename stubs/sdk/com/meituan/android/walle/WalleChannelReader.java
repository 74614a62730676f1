/* Stand-in for Walle's channel reader (not served). The channel is written into a packaged APK's
 * signing block, which a build here has not; the caller's default is the answer then. */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
