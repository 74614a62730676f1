package com.jr.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.jr.utils.sp.SPUtils;

import java.util.UUID;

public final class DeviceIdUtils {

    /**
     * The ANDROID_ID, or a random id kept in preferences where the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getgetDeviceId() {
        String id = Settings.Secure.getString(Utils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            id = SPUtils.getInstance().get("key_device_id", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                SPUtils.getInstance().put("key_device_id", id);
            }
        }
        return id;
    }

    /**
     * The device's OAID, which the MSA service of the phone makers gives; this host has none.
     */
    public static String getOaid() {
        return "";
    }
}
