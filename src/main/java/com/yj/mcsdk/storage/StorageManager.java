package com.yj.mcsdk.storage;

/**
 * The host's switch (SdkBuilder.enableStorage) that lets the SDK keep files on the device's shared
 * storage; no SDK code reads it yet.
 */
public class StorageManager {
    private static boolean enabled;

    public static void init() {
        enabled = true;
    }
}
