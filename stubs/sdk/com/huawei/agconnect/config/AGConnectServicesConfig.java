/* Stand-in for Huawei's AGConnect config reader (not served): reads a value such as
 * "client/app_id" from the app's agconnect-services.json asset, or null where there is none. */
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public final class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            Object node = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (String key : path.split("/")) {
                node = ((JSONObject) node).get(key);
            }
            return String.valueOf(node);
        } catch (Exception e) {
            return null;
        }
    }
}
