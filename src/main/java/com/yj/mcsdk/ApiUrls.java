/*
 * Each of the twelve getters appends a fixed endpoint name to one shared base, so pointing the SDK
 * at another server means changing BASE_URL alone.
 */
package com.yj.mcsdk;

/**
 * The SDK server's addresses. The host is a name that the hosts file resolves.
 */
public class ApiUrls {
    /**
     * The base ends with a slash, so names are appended without one; getInitUrl returns the base
     * followed by Init.
     */
    private static final String BASE_URL = "https://api.mcsdk.example/api/";

    public static String getInitUrl() {
        return BASE_URL + "Init";
    }

    public static String getAsoListUrl() {
        return BASE_URL + "AsoList";
    }

    public static String getAsoTaskListUrl() {
        return BASE_URL + "AsoTaskList";
    }

    public static String getCpaTaskListUrl() {
        return BASE_URL + "CpaTaskList";
    }

    public static String getSignInTaskListUrl() {
        return BASE_URL + "SignInTaskList";
    }

    public static String getMyTaskListUrl() {
        return BASE_URL + "MyTaskList";
    }

    public static String getStartTaskUrl() {
        return BASE_URL + "StartTask";
    }

    public static String getFinishTaskUrl() {
        return BASE_URL + "FinishTask";
    }

    public static String getCancelTaskUrl() {
        return BASE_URL + "CancelTask";
    }

    public static String getAdListUrl() {
        return BASE_URL + "AdList";
    }

    public static String getAdClickUrl() {
        return BASE_URL + "AdClick";
    }

    public static String getSubmitScreenshotsUrl() {
        return BASE_URL + "SubmitScreenshots";
    }
}
