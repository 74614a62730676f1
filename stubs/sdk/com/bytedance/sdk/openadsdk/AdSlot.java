/* Stand-in for the CSJ (ByteDance) ad SDK, which is not served: it has no ad to give, and says so
 * asynchronously through the caller's listener, as the SDK does, so the app's own no-ad paths run. */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    String codeId;
    int adCount = 1;

    public static final class Builder {
        private final AdSlot slot = new AdSlot();
        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setAdCount(int adCount) { slot.adCount = adCount; return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public AdSlot build() { return slot; }
    }
}
