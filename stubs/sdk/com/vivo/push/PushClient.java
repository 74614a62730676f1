/* Stand-in for Vivo's push SDK (a device service, not served): nothing registers here. */
package com.vivo.push;

import android.content.Context;

public final class PushClient {
    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public void initialize() {
    }

    public void turnOnPush() {
    }

    public void bindAlias(String alias) {
    }

    public void unBindAlias(String alias) {
    }
}
