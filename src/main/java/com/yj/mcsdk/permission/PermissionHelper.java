/*
 * Checks and requests Android runtime permissions for the SDK. A caller gets a fresh helper, sets
 * the names with permissions(), then calls request(), which reads that array. Every answer comes
 * from rejects(), which checks each name again against the app context instead of reading the
 * launcher's result map.
 */
package com.yj.mcsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.yj.mcsdk.core.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions through the activity in front, and answers the callback with the
 * refused ones when the user has chosen (all refused when no activity can ask).
 */
public class PermissionHelper {
    private String[] permissions;

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionHelper getInstance() {
        return new PermissionHelper();
    }

    public PermissionHelper permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(final PermissionCallback2 callback) {
        final Activity activity = AppContext.getCurrentActivity();
        // Only a ComponentActivity has an activity-result registry. Without one, the callback
        // answers at once with every name not yet granted.
        if (!(activity instanceof ComponentActivity)) {
            callback.onResult(rejects());
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The one-element array lets the result lambda reach the launcher that is created
                // around it, since the lambda can only read effectively final locals.
                final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
                // The key holds this helper's identity hash, so two helpers asking at the same
                // time register under different keys.
                launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                        "mcsdk_permission_" + System.identityHashCode(PermissionHelper.this),
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        (Map<String, Boolean> result) -> {
                            // Unregistering after the single answer frees the key, so the
                            // registration does not stay with the activity.
                            launcher[0].unregister();
                            callback.onResult(rejects());
                        });
                launcher[0].launch(permissions);
            }
        });
    }

    private List<PermissionInfo> rejects() {
        List<PermissionInfo> rejects = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                rejects.add(new PermissionInfo(permission));
            }
        }
        return rejects;
    }
}
