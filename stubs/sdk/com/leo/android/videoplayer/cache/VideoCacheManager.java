/* Stand-in for the video player library's cache (not served): there is no local caching proxy, so
 * a video is played from its own address. */
package com.leo.android.videoplayer.cache;

public class VideoCacheManager {
    public static String getProxyUrl(String url) {
        return url;
    }
}
