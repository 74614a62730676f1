/* Stand-in for UMeng's share/sign-in SDK (a sign-in service, not served). There is no WeChat here:
 * the signed-in WeChat user is what the stand-in is given, in the system property "wechat.user" as
 * "openid,name,avatar url,gender" (gender 男 or 女). It answers on the main thread, as the SDK does:
 * with no WeChat app id configured (PlatformConfig) an error, with no user given a cancel, else the
 * user's profile. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public final class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            String user = System.getProperty("wechat.user", "");
            if (PlatformConfig.weixinAppId.isEmpty()) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("WeChat app id is not set"));
            } else if (user.isEmpty()) {
                listener.onCancel(platform, ACTION_GET_PROFILE);
            } else {
                String[] parts = user.split(",", 4);
                Map<String, String> data = new HashMap<>();
                data.put("openid", parts[0]);
                data.put("uid", parts[0]);
                data.put("name", parts.length > 1 ? parts[1] : "");
                data.put("profile_image_url", parts.length > 2 ? parts[2] : "");
                data.put("gender", parts.length > 3 ? parts[3] : "");
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
