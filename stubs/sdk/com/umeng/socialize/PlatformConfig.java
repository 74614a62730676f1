/* Stand-in for UMeng's share/sign-in SDK (a sign-in service, not served): it keeps the WeChat
 * settings the app hands it. */
package com.umeng.socialize;

public final class PlatformConfig {
    public static String weixinAppId = "";
    public static String weixinSecret = "";
    public static String wxFileProvider = "";

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
