package com.yj.mcsdk.util;

import android.os.Build;

/**
 * Whether the device is an emulator, as its build names it.
 */
public class EmulatorChecker {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu") || Build.MODEL.contains("Emulator")
                || Build.PRODUCT.contains("sdk");
    }
}
