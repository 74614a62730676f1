/*
 * Takes the user through the permissions an ASO task needs, in this order: usage access, a single
 * overlay request, then external-storage write access. For usage access and overlay it opens the
 * system settings screen from the current activity. It then polls every 200 ms, first until this
 * app leaves the foreground and then until it returns, and checks the result afterwards. A refused
 * usage-access or storage permission ends the run with an error, while a refused overlay
 * permission is reported as an ignored error. onFinish saves the record, step and floating flag,
 * fetchCached restores them, and isValid and canRetry re-check the same permissions.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yj.mcsdk.permission.PermissionCallback2;
import com.yj.mcsdk.permission.PermissionHelper;
import com.yj.mcsdk.permission.PermissionInfo;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.util.DeviceUtil;
import com.yj.mcsdk.util.PackageUtil;

import java.util.List;

public class PermissionCheckAction extends Task<AsoTask, TaskState2> {

    /**
     * Static, so one value is shared by every instance in the process. It keeps the overlay screen
     * from opening more than once, and fetchCached reloads it from secondary storage only when
     * DeviceUtil.isCustomRom is false.
     */
    private static boolean hasRequestedFloating = false;

    /**
     * Null while the storage request is pending, and true once the permission callback fires,
     * whatever the outcome.
     */
    private Boolean storagePermissionGranted = null;

    /**
     * Highest locked-task step seen so far. It is restored from "aso_key_step" and compared in
     * isValid.
     */
    private int step;

    @Override
    protected String getTag() {
        return "PermissionCheckAction";
    }

    @Override
    protected void onFinish(ActionContext c, AsoTask input, TaskState2 state, boolean isFinished) {
        getPrimary().edit().putObject(getTag(), state).commit();
        getPrimary().edit().putInt("aso_key_step", step).commit();

        getSecondary().edit().putBoolean("aso_key_has_request_floating", hasRequestedFloating).commit();
    }

    @Override
    protected TaskState2 fetchCached(ActionContext c, AsoTask input) {
        step = getPrimary().getInt("aso_key_step", 0);
        if (!DeviceUtil.isCustomRom()) {
            hasRequestedFloating = getSecondary().getBoolean("aso_key_has_request_floating", false);
        }
        return (TaskState2) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected TaskState2 run(AsoTask input, TaskState2 s, ActionContext c, ActionCallback<AsoTask, TaskState2> callback) {
        if (input == null) {
            return null;
        }
        if (!execute(callback, c, input, s)) {
            return s;
        }

        if (s == null) s = new TaskState2();
        // The task's step is taken only when enabled, and only when it is ahead of the step the
        // chain has reached. isValid later rejects a task whose step is lower than this value.
        if (isEnabled()) step = Math.max(step, input.getLockedTaskCurrentStep());
        s.setTask(input);

        if (!canContinue()) return s;
        if (!execute(callback, c, input, s)) return s;
        // False both below API 19 and when access is not granted; in either case ensureUsageAccess
        // is tried, and a failure stops the run.
        if (!isUsageStatsSupported()) {
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("正在申请应用查看使用情况权限", MessageIds.USAGE_PERMISSION_REQUEST), isStarted());
            if (!execute(callback, c, input, s)) return s;
            boolean isGranted = ensureUsageAccess();
            if (!canContinue()) return s;
            if (!execute(callback, c, input, s)) return s;
            if (!isGranted) {
                callback.onMessage(c, input, s, getSession(), MessageInfo.createError("应用查看使用情况权限申请失败，任务停止", MessageIds.FAILED), isStarted());
                return s;
            }
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("申请应用查看使用情况权限成功", MessageIds.USAGE_PERMISSION_GRANTED), isStarted());
            if (!execute(callback, c, input, s)) return s;
        }

        // The overlay screen is offered only while hasRequestedFloating is false, and its outcome
        // never stops the run.
        if (!hasOverlayPermission() && !hasRequestedFloating) {
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("正在申请悬浮窗权限", MessageIds.OVERLAY_PERMISSION_REQUEST), isStarted());
            if (!execute(callback, c, input, s)) return s;
            requestOverlayPermission();
            if (hasOverlayPermission() ) {
                callback.onMessage(c, input, s, getSession(), MessageInfo.create("申请悬浮窗权限成功", MessageIds.OVERLAY_PERMISSION_GRANTED), isStarted());
            }
            else  {
                callback.onMessage(c, input, s, getSession(), MessageInfo.createErrorIgnored("申请悬浮窗权限失败", MessageIds.FAILED), isStarted());
            }
        }
        if (!execute(callback, c, input, s)) return s;

        // If the request fails, the error is reported only while canContinue holds, so a cancelled
        // run stops without an error message.
        if (!PermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("正在申请读写外存储权限", MessageIds.STORAGE_PERMISSION_REQUEST), isStarted());
            if (!execute(callback, c, input, s)) return s;
            if (!requestStoragePermission()) {
                if (canContinue()) {
                    callback.onMessage(c, input, s, getSession(), MessageInfo.createError("没有外存储读写权限,任务停止", MessageIds.FAILED), isStarted());
                }
                return s;
            }
        }
        if(!canContinue()) return s;
        // Sent even when the permission was already granted and no request was made.
        callback.onMessage(c, input, s, getSession(), MessageInfo.create("申请读写外存储权限成功", MessageIds.STORAGE_PERMISSION_GRANTED), isStarted());
        if (!execute(callback, c, input, s)) return s;
        return s;
    }

    private boolean requestStoragePermission() {
        // Reset before each request so a result left from an earlier call cannot end this wait.
        storagePermissionGranted = null;
        PermissionHelper.getInstance()
                .permissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .request(new PermissionCallback2() {
                    @Override
                    public void onResult(List<PermissionInfo> info) {
                        storagePermissionGranted = true;
                    }
                });
        // Polls every 200 ms until the permission is granted, the callback answers, or canContinue
        // turns false. The return value re-checks the permission itself, so a callback that fired
        // on refusal still yields false.
        while (!PermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") && canContinue()) {
            if (storagePermissionGranted != null) break;
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        return PermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private boolean ensureUsageAccess() {
        boolean isOpenable = isUsageStatsSupported();
        if ( !isOpenable) {
            // Without a current activity or a usage-access settings screen nothing can be opened,
            // so the request fails at once.
            if (AppContext.getCurrentActivity() == null || AppContext.getContext().getPackageManager().resolveActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY) == null) return false;
            openUsageSettings();
            // The settings screen must first cover this app and the user must then come back; only
            // after that is access checked again.
            if(!waitUntilBusy()) return false;
            if(!waitUntilIdle()) return false;
            if (!isUsageStatsSupported()) return false;
            if (!canContinue()) return false;
            return true;
        }
        else {
            return true;
        }
    }

    // 等待应用回到前台
    private boolean waitUntilIdle() {
        // Returns canContinue, so false means the wait was abandoned rather than the app
        // returning; interrupts are only logged and polling goes on.
        while (!AppContext.isForeground() && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return canContinue();
    }

    // 等待应用离开前台
    private boolean waitUntilBusy() {
        // Returns canContinue, so false means the wait was abandoned before the app left the
        // foreground.
        while (AppContext.isForeground() && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return canContinue();
    }

    private void requestOverlayPermission() {
        // The flag becomes true only when the settings screen actually opened and the user came
        // back. While the screen cannot be opened, the loop retries every 200 ms until the
        // permission appears or canContinue turns false.
        while (!hasOverlayPermission() && canContinue() && !hasRequestedFloating) {
            boolean succeeded = openOverlaySettings();
            hasRequestedFloating = succeeded;
            if (!succeeded) {
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected boolean isValid(AsoTask input, TaskState2 state) {
        if ( !super.isValid(input, state) ) return false;
        if ( !isUsageStatsSupported() ) return false;
        // When enabled, a task whose locked step is behind the recorded one is rejected, e.g. step
        // 3 stored and the task reports 2.
        if ( isEnabled() && input.getLockedTaskCurrentStep() < step ) return false;
        return true;
    }

    @Override
    protected boolean canRetry(TaskState2 state) {
        // Overlay is not checked here because refusing it does not stop run.
        return state != null && isUsageStatsSupported()
                && PermissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") && canContinue();
    }

    private boolean isUsageStatsSupported() {
        return Build.VERSION.SDK_INT >= 19 && PackageUtil.hasUsageStatsPermission();
    }

    private void openUsageSettings() {
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null) return ;
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // If no activity handles the intent, nothing opens; ensureUsageAccess checks for this
        // before calling and returns false.
        if (AppContext.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivityForResult(intent, 9527);
        }
    }

    private boolean hasOverlayPermission() {
        // Below API 23 (M) drawing overlays needs no runtime grant, so the permission counts as
        // held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getContext());
    }

    private boolean openOverlaySettings() {
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null) return false;
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The package URI opens the overlay page for this app rather than the general list.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 9526);
            if(!waitUntilBusy()) return false;
            if(!waitUntilIdle()) return false;
            return true;
        }
        else {
            return false;
        }
    }
}
