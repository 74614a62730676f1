/*
 * Declares the read-only accessors for one ASO task that the list, detail and screenshot pages
 * read. Because it is Serializable, an instance can travel in intent extras such as "data", which
 * ImageViewerActivity and TaskService read back and cast to this type.
 */
package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Read-only view of one ASO task: search a keyword in an app market, install, run, screenshot.
 */
@Keep
public interface AsoTask extends Serializable {

    int getId();

    String getAppIconUrl();

    String getAppName();

    String getKeyword();

    String getAppMarketName();

    String getShowPrice();

    int getSurplusCount();

    /**
     * This is a boxed Boolean, like isUnderway and isComment, so it can be null; a caller that
     * unboxes it must handle null, unlike the int and long getters.
     */
    Boolean isScreenshot();

    Boolean isUnderway();

    int getLockedTaskId();

    int getLockedTaskCurrentStep();

    String getAppSize();

    ArrayList<String> getOptimizationSteps();

    ArrayList<String> getOptimizationToasts();

    ArrayList<String> getScreenshotTips();

    ArrayList<String> getScreenshotSteps();

    ArrayList<String> getScreenshotSimples();

    ArrayList<String> getScreenshotToasts();

    ArrayList<String> getCommentContentArr();

    String getAppMarketDownloadUrl();

    String getAppPkgName();

    String getMarketPkgName();

    long getTaskLockingTime();

    long getTaskDuration();

    String getCommentTitle();

    Boolean isComment();
}
