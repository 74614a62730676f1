/*
 * A read-only, serializable view of one CPA task. It covers display fields, claim and lock state,
 * step position, and the text lists for initial, custom and supplement steps, identity submissions
 * and submitted image URLs.
 */
package com.yj.mcsdk.module.cpa;

import com.yj.mcsdk.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public interface CpaTaskInfo extends Serializable {

    @Keep
    int getId();

    @Keep
    String getTaskIcon();

    @Keep
    String getTaskName();

    /**
     * 任务分类
     * 1:下载 2:实名认证 3:关注
     */
    @Keep
    int getTaskType();

    @Keep
    String getPriceDes();

    @Keep
    int getSurplusCount();

    /**
     * Returned as a boxed Boolean. The list code unboxes it directly with !, so an implementation
     * must not return null.
     */
    @Keep
    Boolean isUnderway();

    @Keep
    int getLockedTaskId();

    @Keep
    String getTaskIntroduce();

    @Keep
    Boolean isSubmitIdentity();

    @Keep
    Boolean isSubmitScreenshot();

    /**
     * CpaTaskItemBinder unboxes this value directly to decide whether the sign badge shows.
     */
    @Keep
    Boolean isSignInTask();

    @Keep
    String getShowSignInTaskTotalPrice();

    @Keep
    Boolean isSupplementStep();

    @Keep
    String getSubmitScreenshotTips();

    @Keep
    String getPackageName();

    @Keep
    int getTaskDuration();

    @Keep
    int getActivationTimes();

    @Keep
    String getActivityName();

    @Keep
    boolean isActivity();

    @Keep
    int getInitialSteps();

    /**
     * In CpaTaskInfoImpl this is the stored step only while the task is claimed and locked on
     * itself; otherwise it is a fixed display step.
     */
    @Keep
    int getCurrentStep();

    @Keep
    ArrayList<String> getCpaTaskInitialSteps();

    @Keep
    ArrayList<String> getCpaTaskCustomSteps();

    @Keep
    ArrayList<String> getCpaTaskSupplementSteps();

    @Keep
    ArrayList<String> getCpaTaskSubmitIdentities();

    @Keep
    ArrayList<String> getCpaTaskSubmitStepsImageUrls();

}
