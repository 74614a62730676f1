/*
 * Reads this app's versionCode from the package manager, or returns 0 when its own package is not
 * found.
 */
package com.jr.utils;

import android.content.pm.PackageManager;

public final class AppInfoUtils {

    public static int getVersionCode() {
        try {
            return Utils.getAppContext().getPackageManager()
                    .getPackageInfo(Utils.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
