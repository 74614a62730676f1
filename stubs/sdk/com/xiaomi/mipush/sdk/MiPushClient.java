/* Stand-in for Xiaomi's push SDK (a device service, not served): nothing registers here. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }
}
