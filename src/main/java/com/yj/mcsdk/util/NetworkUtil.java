/*
 * The connection checks read only the active network from ConnectivityManager. Any connected
 * network counts as available, and Wi-Fi means that active network is of type Wi-Fi. getBssid asks
 * the application-context WifiManager about the current connection.
 */
package com.yj.mcsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.yj.mcsdk.core.AppContext;

/**
 * The network that the device info reports: Wi-Fi or not, and the Wi-Fi access point's BSSID;
 * and whether there is a network at all.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is the active network only, so a connected cellular network with Wi-Fi off still
        // counts as available.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getBssid() {
        WifiManager manager = (WifiManager) AppContext.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        try {
            // Without the needed permission this throws SecurityException, which is turned into
            // null; callers must also handle a null that the platform itself returns.
            return manager.getConnectionInfo().getBSSID();
        } catch (SecurityException e) {
            return null;
        }
    }
}
