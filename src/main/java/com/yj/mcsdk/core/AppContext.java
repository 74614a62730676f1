package com.yj.mcsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's Application, its live activities (the one in front last) and whether the app is in
 * the foreground, followed through the lifecycle callbacks.
 */
public class AppContext {
    private static Application application;
    private static final List<Activity> activities = new CopyOnWriteArrayList<>();
    private static volatile int started;

    public static void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        activities.clear();
        started = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                toFront(a);
            }

            @Override
            public void onActivityStarted(Activity a) {
                started++;
            }

            @Override
            public void onActivityResumed(Activity a) {
                toFront(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (started > 0) {
                    started--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                remove(a);
            }
        });
    }

    private static synchronized void toFront(Activity a) {
        activities.remove(a);
        activities.add(a);
    }

    private static synchronized void remove(Activity a) {
        activities.remove(a);
    }

    public static Context getContext() {
        return application;
    }

    /**
     * The activity in front (the last created or resumed one still alive), or null.
     */
    public static synchronized Activity getCurrentActivity() {
        int size = activities.size();
        return size == 0 ? null : activities.get(size - 1);
    }

    /**
     * Whether one of the app's activities is started, i.e. the app is in the foreground.
     */
    public static boolean isForeground() {
        return started > 0;
    }

    public static boolean isStopped() {
        return !isForeground();
    }

    /**
     * Whether an activity of this class has been created and not yet destroyed.
     */
    public static boolean isActivityRunning(Class<?> cls) {
        for (Activity a : activities) {
            if (a.getClass() == cls && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the activity with the bundle as its extras: from the activity in front, else from the
     * Application in a new task.
     */
    public static void startActivity(Class<?> cls, Bundle bundle) {
        Activity current = getCurrentActivity();
        Context from = current != null && !current.isFinishing() ? current : application;
        Intent intent = new Intent(from, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
