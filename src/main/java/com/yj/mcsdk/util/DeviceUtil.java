package com.yj.mcsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.yj.mcsdk.core.AppContext;

import java.util.Locale;

/**
 * The device's state that the device info reports: CPU, SIM, battery and whether its names agree;
 * and its screen.
 */
public class DeviceUtil {

    public static float dpToPx(float dp) {
        return dp * AppContext.getContext().getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A maker's own ROM, whose overlay permission the system can't report, so it is offered again
     * after a restart.
     */
    public static boolean isCustomRom() {
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return maker.contains("xiaomi") || maker.contains("huawei") || maker.contains("oppo")
                || maker.contains("vivo") || maker.contains("meizu");
    }

    public static String getCpuInfo() {
        return Build.HARDWARE;
    }

    public static boolean hasSim() {
        TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The brand and the manufacturer that the build names are the same.
     */
    public static boolean isInfoMatching() {
        return Build.BRAND.equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static Intent battery() {
        return AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static boolean isCharging() {
        Intent battery = battery();
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static int getBatteryLevel() {
        Intent battery = battery();
        if (battery == null) {
            return -1;
        }
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }
}
