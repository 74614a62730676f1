package com.yj.mcsdk.result;

/**
 * Keys under which an SDK screen registers its activity-result callback.
 */
public class ActivityResults {
    public static final String ACTIVITY_RESULT = "ACTIVITY_RESULT";
}
