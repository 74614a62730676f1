/* Stand-in for the CSJ (ByteDance) ad SDK, which is not served: the "not interested" menu of a
 * feed ad. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);
        void onCancel();
        void onRefuse();
    }
}
