/*
 * One-time entry point for the SDK: it validates the Application and the credentials, keeps the
 * Application in a static field, initialises CheckUtils and FileDownloader with it, and stores the
 * app id and secret in AppInfo for AdPage to read later. It also exposes switches for logging and
 * the title text size.
 */
package com.zalrelia.sdklibrary.ad;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.zalrelia.sdklibrary.config.SdkConstants;
import com.zalrelia.sdklibrary.utils.AppInfo;
import com.zalrelia.sdklibrary.utils.CheckUtils;
import com.zalrelia.sdklibrary.utils.LogUtil;

/**
 * sdk初始化类
 */
public class SdkInit {
    /**
     * Static-only class; the constructor throws so no instance can exist.
     */
    private SdkInit() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Application application;

    /**
     * Must run before AdPage is used; the three checks run before any state is assigned.
     */
    public static void init(Application application, String appId, String appSecret) {
        CheckUtils.checkNotNull(application, "application is null, please check.");

        CheckUtils.checkNotEmpty(appId, "appId is empty, please check.");

        CheckUtils.checkNotEmpty(appSecret, "application is empty, please check.");

        SdkInit.application = application;
        CheckUtils.init(application);

        FileDownloader.setup((Context) application);

        AppInfo.setAppId(appId);
        AppInfo.setAppSecret(appSecret);
    }

    public static void setLogEnabled(boolean isEnabled) {
        LogUtil.setEnabled(isEnabled);
    }

    /**
     * Writes the value straight into SdkConstants.TITLE_TEXT_SIZE, so it affects whatever reads
     * that field afterwards.
     */
    public static void setScale(float textSize) {
        SdkConstants.TITLE_TEXT_SIZE = textSize;
    }

    /**
     * Returns null until init has run.
     */
    public static Application getApplication() {
        return application;
    }
}
