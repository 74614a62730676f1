package com.yj.mcsdk.util;

import android.content.pm.PackageManager;

import com.yj.mcsdk.core.AppContext;

/**
 * The installed apps that the tasks ask for.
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
}
