/* Stand-in for Oppo's Heytap push SDK (a device service, not served): registering gives this device
 * a register id, made here at random, through the callback on the main thread as the SDK does. */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.List;
import java.util.UUID;

public final class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String registerId = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, registerId));
    }

    public static void requestNotificationPermission() {
    }

    public static void getNotificationStatus() {
    }

    public static void openNotificationSettings() {
    }

    public static void pausePush() {
    }

    public static void resumePush() {
    }

    public static void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin) {
    }
}
