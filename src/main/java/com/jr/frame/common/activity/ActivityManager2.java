package com.jr.frame.common.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.jr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the started activities (the App registers it for the activity lifecycle callbacks).
 */
public final class ActivityManager2 implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager2 INSTANCE = new ActivityManager2();
    private final List<Activity> activities = new ArrayList<>();
    private long lastBackTime;

    public static ActivityManager2 getInstance() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Forgets every activity of a class, as one of them finishes, before it is destroyed. */
    public void removeActivity(Class<?> klass) {
        activities.removeIf(activity -> activity.getClass() == klass);
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * A second back press within 2 seconds closes every activity; the first one only says so.
     */
    public void handleBackPressed(Activity activity) {
        long now = SystemClock.uptimeMillis();
        if (lastBackTime > 0 && now - lastBackTime < 2000) {
            finishAll();
        } else {
            lastBackTime = now;
            ToastUtil.showToast("再按一次退出程序");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
