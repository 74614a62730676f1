/*
 * Validates an AdConfig against the stored app credentials and either opens the web page activity
 * with it or builds the signed page link. openAd and openAdForResult run the same checks in the
 * same order, config, app id, app secret, app sign and, for JUMP_DETAIL, the ad id, before handing
 * the config to XWWebActivity. getAdLink builds the URL from the config, the device id and the OS
 * level, and adds a keycode hash computed over those same values plus the secret.
 */
package com.zalrelia.sdklibrary.ad;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.zalrelia.sdklibrary.config.SdkConstants;
import com.zalrelia.sdklibrary.page.XWWebActivity;
import com.zalrelia.sdklibrary.utils.AppInfo;
import com.zalrelia.sdklibrary.utils.CheckUtils;
import com.zalrelia.sdklibrary.utils.HashUtils;
import com.zalrelia.sdklibrary.utils.LogUtil;

/**
 * 广告位类
 */
public class AdPage {
    private static final String TAG = "XWADPage";

    public static void openAd(AdConfig config) {
        CheckUtils.checkNotNull(config, "config can not be null,please check.");
        // The AppInfo getters are invoked and their results discarded before the SdkConstants
        // fields are checked.
        AppInfo.getAppId();
        AppInfo.getAppSecret();
        CheckUtils.checkNotEmpty(SdkConstants.appId, "appId can not be empty,please check.");

        CheckUtils.checkNotEmpty(SdkConstants.appSecret, "appId can not be empty,please check.");

        CheckUtils.checkNotNull(config.getAppSign(), "config->appSign can not be empty,please check.");

        // Only the detail page needs an ad id; a list jump passes with a null adId.
        if (config.getJumpType() == AdConfig.JUMP_DETAIL) {
            CheckUtils.checkNotEmpty(config.getAdId(), " If you choose to go to the details page  config->advertID can not be empty,please check.");
        }
        XWWebActivity.start(config);
    }

    public static void openAdForResult(Activity activity, AdConfig config, int requestCode) {
        CheckUtils.checkNotNull(config, "config can not be null,please check.");
        AppInfo.getAppId();
        AppInfo.getAppSecret();
        CheckUtils.checkNotEmpty(SdkConstants.appId, "appId can not be empty,please check.");

        CheckUtils.checkNotEmpty(SdkConstants.appSecret, "appId can not be empty,please check.");

        CheckUtils.checkNotNull(config.getAppSign(), "config->appSign can not be empty,please check.");

        if (config.getJumpType() == AdConfig.JUMP_DETAIL) {
            CheckUtils.checkNotEmpty(config.getAdId(), " If you choose to go to the details page  config->advertID can not be empty,please check.");
        }
        // The activity is checked only after every config check, so a bad config is reported
        // through CheckUtils first; a null activity just logs an error and starts nothing.
        if (activity == null) {
            LogUtil.error(TAG, "activity is null,please check.");
            return;
        }
        XWWebActivity.startForResult(activity, config, requestCode);
    }


    /**
     * 获得广告链接
     *
     * @return 广告外链
     */
    public static String getAdLink(AdConfig config, String oaid) {
        // The same SDK level is hashed into the keycode and sent as androidosv, so both stay
        // consistent.
        int sdk = Build.VERSION.SDK_INT;
        final String appID = AppInfo.getAppId();

        final String appSeret = AppInfo.getAppSecret();

        final String appSign = CheckUtils.emptyIfNull(config.getAppSign());

        final String adID = config.getAdId();

        final String msaoaid = CheckUtils.emptyIfNull(config.getExtra());

        CheckUtils.checkNotNull(config, "config can not be null,please check.");

        // A null oaid becomes an empty string, and that same value feeds both the keycode and the
        // deviceid parameter.
        final String deviceID = CheckUtils.emptyIfNull(oaid);

        LogUtil.debug(TAG, "getADLink: appID->" + appID + "\nappSign->" + appSign
                          + "\nadId->" + adID);
        //Keycode
        String keycode;
        String url;
        StringBuilder parms;
        // The detail URL is chosen only when the jump type is JUMP_DETAIL and adId is non-empty; a
        // detail jump with an empty adId uses the list URL and list keycode.
        if (config.getJumpType() == AdConfig.JUMP_DETAIL && !TextUtils.isEmpty(adID)) {
            url = "https://h5.17xianwan.com/try/try_cpl_plus?";
            // Field order differs per branch and any change alters the hash; with appID "a", empty
            // device id and extra, sdk 30, appSign "s", adID "d", secret "k", the detail string is
            // "230asdk" and the list string is "a302sk".
            keycode =
                    "2" + deviceID + msaoaid + sdk + appID + appSign + adID + appSeret;
        } else {
            url = "https://h5.17xianwan.com/try/try_list_plus?";
            keycode = appID + deviceID + msaoaid + sdk + "2" + appSign + appSeret;

        }

        //加密
        String keyCode = HashUtils.hash(keycode).toLowerCase();
        //封装地址参数
        parms = new StringBuilder(url);
        // Parameters are appended in a fixed order with their values inserted as they are.
        parms.append("ptype=2");
        if (config.getJumpType() == 1) {
            parms.append("&adid=");
            parms.append(adID);
        }
        parms.append("&deviceid=");
        parms.append(deviceID);
        parms.append("&appid=");
        parms.append(appID);
        parms.append("&msaoaid=");
        parms.append(msaoaid);
        parms.append("&androidosv=");
        parms.append(sdk);
        parms.append("&appsign=");
        parms.append(appSign);
        parms.append("&keycode=");
        parms.append(keyCode);
        parms.append("&xwversion=2");
        LogUtil.debug(TAG, "getADLink: link ->" + parms.toString());
        return parms.toString();
    }


}
