package com.yj.mcsdk.base;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.yj.mcsdk.result.ActivityResultCallback;
import com.yj.mcsdk.result.model.ActivityResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK screens' activity: results coming back to it are handed to the callbacks registered
 * under a key (a later registration under the same key replaces the earlier one).
 */
public class BaseActivity2 extends ComponentActivity {
    private final Map<String, ActivityResultCallback<ActivityResult>> resultCallbacks = new LinkedHashMap<>();

    public void registerResultCallback(String key, ActivityResultCallback<ActivityResult> callback) {
        resultCallbacks.put(key, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResult result = new ActivityResult(requestCode, resultCode, data);
        for (ActivityResultCallback<ActivityResult> callback : resultCallbacks.values()) {
            callback.onResult(result);
        }
    }
}
