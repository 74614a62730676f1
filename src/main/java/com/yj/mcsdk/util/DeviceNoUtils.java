package com.yj.mcsdk.util;

import android.provider.Settings;

import com.yj.mcsdk.core.AppContext;

/**
 * The device number that every request names: the device's Android id.
 */
public class DeviceNoUtils {

    public static String getDeviceNo() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
