package com.zalrelia.sdklibrary.utils;

import com.zalrelia.sdklibrary.config.SdkConstants;

/**
 * The app's id and secret that SdkInit is given, kept in SdkConstants where AdPage checks them.
 */
public class AppInfo {

    public static void setAppId(String appId) {
        SdkConstants.appId = appId;
    }

    public static void setAppSecret(String appSecret) {
        SdkConstants.appSecret = appSecret;
    }

    public static String getAppId() {
        return SdkConstants.appId;
    }

    public static String getAppSecret() {
        return SdkConstants.appSecret;
    }
}
