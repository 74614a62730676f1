package com.yj.mcsdk.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.yj.mcsdk.core.AppContext;

import java.io.File;

/**
 * The installed and running apps that the tasks ask for: the package manager, the usage stats
 * (which app is in front) and the system's install, uninstall and usage-access screens.
 */
public class PackageUtil {

    public static boolean isInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The app is running when it is the one in front.
     */
    public static boolean isRunning(String packageName) {
        return packageName != null && packageName.equals(getForegroundPackage());
    }

    public static boolean launch(String packageName) {
        return launch(packageName, AppContext.getContext());
    }

    public static boolean launch(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        return start(context, intent);
    }

    /**
     * Opens the system installer for an APK file, shared through the app's file provider.
     */
    public static boolean install(File apk) {
        Context context = AppContext.getContext();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(context, intent);
    }

    /**
     * Opens the system's uninstall screen for the package; false when it could not be opened.
     */
    public static boolean uninstall(String packageName) {
        return start(AppContext.getContext(), new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    public static boolean hasUsageStatsPermission() {
        Context context = AppContext.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static void openUsageStatsSettings() {
        start(AppContext.getContext(), new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /**
     * The package that last came to the front in the past hour, as the usage stats tell; null when
     * they tell none (for one, without usage access).
     */
    public static String getForegroundPackage() {
        UsageStatsManager manager = (UsageStatsManager) AppContext.getContext()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 60 * 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foreground = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        return foreground;
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
