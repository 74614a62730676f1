package com.yj.mcsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.yj.mcsdk.core.AppContext;

import java.util.Map;

/**
 * Asks for runtime permissions through the activity in front, and answers the callback when the
 * user has chosen (denied when no activity can ask).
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

    public PermissionHelper request(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void setCallback(final PermissionCallback callback) {
        final Activity activity = AppContext.getActivity();
        if (!(activity instanceof ComponentActivity)) {
            callback.onResult(new PermissionInfo(false));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
                launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                        "mcsdk_permission_" + System.identityHashCode(PermissionHelper.this),
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        (Map<String, Boolean> result) -> {
                            launcher[0].unregister();
                            boolean granted = true;
                            for (String permission : permissions) {
                                granted &= isGranted(permission);
                            }
                            callback.onResult(new PermissionInfo(granted));
                        });
                launcher[0].launch(permissions);
            }
        });
    }
}
