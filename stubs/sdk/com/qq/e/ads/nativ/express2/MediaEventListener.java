/* Stand-in for the GDT (Tencent) ad SDK, which is not served: a feed (express) ad request gets
 * one plain ad view per requested ad, delivered asynchronously through the caller's listener. */
package com.qq.e.ads.nativ.express2;

public interface MediaEventListener {
    void onVideoCache();
    void onVideoStart();
    void onVideoResume();
    void onVideoPause();
    void onVideoComplete();
    void onVideoError();
}
