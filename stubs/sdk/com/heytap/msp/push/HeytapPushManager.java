/* Stand-in for Oppo's Heytap push SDK (a device service, not served): push is not supported
 * here, so nothing registers. */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.List;

public final class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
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
