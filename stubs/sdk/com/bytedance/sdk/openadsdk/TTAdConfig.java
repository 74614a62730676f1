/* Stand-in for the CSJ (ByteDance) ad SDK, which is not served: it has no ad to give, and says so
 * asynchronously through the caller's listener, as the SDK does, so the app's own no-ad paths run. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public static final class Builder {
        public Builder appName(String name) { return this; }
        public Builder appId(String id) { return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder asyncInit(boolean async) { return this; }
        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
