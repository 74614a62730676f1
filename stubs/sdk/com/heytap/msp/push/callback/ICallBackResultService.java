/* Stand-in for Oppo's Heytap push SDK (a device service, not served). */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);
    void onUnRegister(int code);
    void onGetPushStatus(int code, int status);
    void onGetNotificationStatus(int code, int status);
    void onSetPushTime(int code, String result);
}
