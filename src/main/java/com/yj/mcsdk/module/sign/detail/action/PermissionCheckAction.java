/*
 * Takes a sign task through three permission requests before it runs: usage access, overlay
 * drawing and external storage write. requestPermissions runs the stages in order, reports
 * progress through the callback and re-checks execute() and canContinue() between stages, so the
 * flow can stop at many points. Usage access and storage are required, while a failed overlay
 * request only reports an ignored error. Each request opens a system screen or dialog and then
 * blocks in 200 ms polls on this object's monitor until the app leaves and returns to the
 * foreground or the permission state changes. The step and result live in the primary store and
 * the static overlay flag in the secondary store.
 */
package com.yj.mcsdk.module.sign.detail.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.permission.PermissionCallback2;
import com.yj.mcsdk.permission.PermissionHelper;
import com.yj.mcsdk.permission.PermissionInfo;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.DeviceUtil;
import com.yj.mcsdk.util.PackageUtil;

import java.util.List;

/**
 * 任务执行前，申请权限Action
 */
public class PermissionCheckAction extends Task {

    /**
     * Secondary-store key for hasRequestedFloating; while that flag is true the overlay settings
     * screen is not opened again.
     */
    private final static String SIGN_KEY_HAD_OVERLAY = "sign_key_has_request_floating";
    // 已经申请过悬浮窗权限
    private static boolean hasRequestedFloating = false;
    /**
     * Progress marker saved under sign_key_step, the same key DirectCompleteAction reads; it is
     * set to TaskStatus.display when the action is enabled.
     */
    private int step;
    /**
     * Set by the storage permission callback; null means no answer has arrived for the current
     * request.
     */
    private Boolean storageGranted = null;


    @Override
    protected Object fetchCached(ActionContext context, Object info) {
        return loadState(context, (SignTaskInfo) info);
    }

    @Override
    protected Object run(Object info, Object lastCheckResult, ActionContext context, ActionCallback callback) {
        SignResult permissionCheckResult = requestPermissions((SignTaskInfo) info, (SignResult) lastCheckResult, context, callback);
        return permissionCheckResult;
    }

    @Override
    protected void onFinish(ActionContext context, Object info, Object checkResult, boolean completedNormally) {
        saveState(context, (SignTaskInfo) info, (SignResult) checkResult, completedNormally);
    }

    @Override
    protected boolean canRetry(Object lastCheckResult) {
        return canRetry((SignResult) lastCheckResult);
    }

    @Override
    protected boolean isValid(Object info, Object permissionCheckResult) {
        return isValid((SignTaskInfo) info, (SignResult) permissionCheckResult);
    }

    /**
     * Commits three values separately: the result under the tag, the step, and the overlay flag in
     * the secondary store.
     */
    protected void saveState(ActionContext context, SignTaskInfo info, SignResult checkResult, boolean completedNormally) {
        this.getPrimary().edit().putObject(getTag(), checkResult).commit();
        this.getPrimary().edit().putInt("sign_key_step", step).commit();
        this.getSecondary().edit().putBoolean(SIGN_KEY_HAD_OVERLAY, hasRequestedFloating).commit();
    }


    /**
     * Restores the step (0 when absent) and the cached result. The overlay flag is read back only
     * when DeviceUtil.isCustomRom() is false; otherwise the in-memory static value is kept.
     */
    protected SignResult loadState(ActionContext context, SignTaskInfo info) {
        step = this.getPrimary().getInt("sign_key_step", 0);
        if (!DeviceUtil.isCustomRom()) {
            hasRequestedFloating = this.getSecondary().getBoolean(SIGN_KEY_HAD_OVERLAY, false);
        }
        SignResult checkResult = (SignResult) this.getPrimary().getObject(getTag(), null);
        return checkResult;
    }

    /**
     * A null info gives null. If the first execute() check fails, the incoming result is returned
     * unchanged, possibly null. Every later exit returns a result that is created if absent and
     * bound to info, so the caller always gets something to save.
     */
    protected SignResult requestPermissions(SignTaskInfo info, SignResult signResult, ActionContext context,
                                            ActionCallback<SignTaskInfo, SignResult> callback) {
        if (info == null) {
            return null;
        }
        if (!execute(callback, context, info, signResult)) {
            return signResult;
        }
        SignResult result = signResult;
        if (result == null) {
            result = new SignResult();
        }
        if (this.isEnabled()) {
            step = TaskStatus.display.value;
        }
        result.setSign(info);

        if (!canContinue())
            return result;
        if (!execute(callback, context, info, result)) {
            return result;
        }
        // Usage access is required: a refusal reports a FAILED error and ends the flow before the
        // overlay and storage stages.
        if (!isUsageAccessSupported()) {
            callback.onProgress(context, info, result, getSession(),
                    MessageInfo.create("正在申请应用查看使用情况权限", TaskCodes.REQUESTING_USAGE_ACCESS), isStarted());
            if (!execute(callback, context, info, result)) {
                return result;
            }
            // Blocks while the user goes to the settings screen and comes back, so the result
            // reflects what they chose there.
            boolean succ = requestUsageAccess();
            if (!canContinue())
                return result;
            if (!execute(callback, context, info, result)) {
                return result;
            }
            if (!succ) {
                callback.onProgress(context, info, result, getSession(),
                        MessageInfo.createError("应用查看使用情况权限申请失败，任务停止", TaskCodes.FAILED), isStarted());
                return result;
            } else {
                callback.onProgress(context, info, result, getSession(),
                        MessageInfo.create("申请应用查看使用情况权限成功", TaskCodes.USAGE_ACCESS_GRANTED), isStarted());
                if (!execute(callback, context, info, result)) {
                    return result;
                }
            }
        }
        // Skipped when overlay drawing is already allowed or was requested before. A refusal is
        // reported with createErrorIgnored and the flow goes on to storage.
        if (!canDrawOverlays() && !hasRequestedFloating) {
            callback.onProgress(context, info, result, getSession(), MessageInfo.create("正在申请悬浮窗权限", TaskCodes.REQUESTING_OVERLAY), isStarted());
            if (!execute(callback, context, info, result)) {
                return result;
            }
            requestOverlayPermission();

            if (canDrawOverlays()) {
                callback.onProgress(context, info, result, getSession(),
                        MessageInfo.create("申请悬浮窗权限成功", TaskCodes.OVERLAY_GRANTED), isStarted());
            } else {
                callback.onProgress(context, info, result, getSession(),
                        MessageInfo.createErrorIgnored("申请悬浮窗权限失败", TaskCodes.FAILED), isStarted());
            }
        }
        if (!execute(callback, context, info, result)) {
            return result;
        }
        // Storage write is required; a refusal ends the flow, and the error message goes out only
        // if the task may still continue.
        if (!PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            callback.onProgress(context, info, result, getSession(),
                    MessageInfo.create("正在申请读写外存储权限", TaskCodes.REQUESTING_STORAGE), isStarted());
            if (!execute(callback, context, info, result)) {
                return result;
            }
            boolean ret = requestStoragePermission();
            if (!ret) {
                if (canContinue()) {
                    callback
                            .onProgress(context, info, result, getSession(),
                                    MessageInfo.createError("没有外存储读写权限,任务停止", TaskCodes.FAILED),
                                    isStarted());
                }
                return result;
            }
        }
        if (!canContinue())
            return result;
        // Also sent when the permission was already held, so this message closes every run that
        // passes all three stages.
        callback.onProgress(context, info, result, getSession(),
                MessageInfo.create("申请读写外存储权限成功", TaskCodes.STORAGE_GRANTED), isStarted());
        if (!execute(callback, context, info, result)) {
            return result;
        }
        return result;
    }

    /**
     * Fires the permission request, then polls every 200 ms until the permission is granted, the
     * task may not continue, or the callback has answered. Every exit returns the granted state at
     * that moment. For example, once onResult runs, the next poll stops waiting and returns
     * whatever isGranted reports then.
     */
    private boolean requestStoragePermission() {
        // Reset so an answer left over from an earlier request cannot end this wait at once.
        storageGranted = null;
        PermissionHelper.getInstance()
                .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .request(new PermissionCallback2() {
                    @Override
                    public void onResult(List<PermissionInfo> infoList) {
                        storageGranted = true;
                    }
                })
        ;

        while (true) {
            if (PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                break;
            }
            if (!canContinue()) {
                return PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (storageGranted != null) {
                return PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns true at once when access is already held. Otherwise it opens the settings screen and
     * needs the app to go to the background, come back to the foreground, hold access, and still
     * be able to continue.
     */
    private boolean requestUsageAccess() {
        boolean supported = isUsageAccessSupported();
        if (!supported) {
            // If no activity is current or no settings screen resolves, nothing opens, and the
            // background wait then lasts while the app stays in the foreground or until the task
            // stops.
            openUsageAccessSettings();
            boolean ok = waitForBackground();
            if (!ok)
                return false;
            ok = waitForForeground();
            if (!ok)
                return false;
            ok = isUsageAccessSupported();
            if (!ok)
                return false;
            if (!canContinue())
                return false;
        }
        return true;
    }

    /**
     * Returns false as soon as the task may not continue; once the app is in the foreground it
     * returns canContinue(). An interrupt is printed and polling resumes.
     */
    private boolean waitForForeground() {
        while (true) {
            if (AppContext.isForeground()) {
                break;
            }
            if (!canContinue()) {
                return canContinue();
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return canContinue();
    }

    /**
     * Counterpart of waitForForeground: the app leaving the foreground is taken as the sign that a
     * settings screen has opened.
     */
    private boolean waitForBackground() {
        while (true) {
            if (!AppContext.isForeground()) {
                break;
            }
            if (!canContinue()) {
                return canContinue();
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return canContinue();
    }

    /**
     * Retries openOverlaySettings every 200 ms. It stops when the permission is held or the task
     * must stop, or once a screen was opened and returned from, since that sets
     * hasRequestedFloating.
     */
    private void requestOverlayPermission() {
        while (true) {
            if (canDrawOverlays() || !canContinue() || hasRequestedFloating) {
                break;
            }
            boolean result = openOverlaySettings();
            hasRequestedFloating = result;
            if (!result) {
                synchronized (this) {
                    try {
                        this.wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * On top of the base check, a cached result counts only while usage access is still granted.
     */
    protected boolean isValid(SignTaskInfo info, SignResult context) {
        return super.isValid(info, context) && isUsageAccessSupported();
    }

    /**
     * A retry needs a previous result, usage access still held, and a task able to continue.
     */
    protected boolean canRetry(SignResult lastCheckResult) {
        return lastCheckResult != null && isUsageAccessSupported() && canContinue();
    }

    private boolean isUsageAccessSupported() {
        // Below API 19 usage access counts as never held, so the usage stage cannot succeed there
        // and the flow ends before overlay and storage.
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        return PackageUtil.hasUsageStatsPermission();
    }

    private void openUsageAccessSettings() {
        Activity context = AppContext.getCurrentActivity();
        if (context == null)
            return;
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The return from settings is detected by requestUsageAccess polling the foreground
            // state, not through an activity result.
            context.startActivityForResult(intent, 9527);
        }
    }

    private boolean canDrawOverlays() {
        // Overlay drawing needs no runtime grant below API 23, so it counts as held there.
        return android.os.Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(getContext());
    }

    private boolean openOverlaySettings() {
        Activity context = AppContext.getCurrentActivity();
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The package URI opens the settings page for this app directly rather than the list
            // of all apps.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivityForResult(intent, 9526);
            // true is returned only after the app has left and come back, meaning the settings
            // screen was shown.
            boolean ok = waitForBackground();
            if (!ok)
                return false;
            ok = waitForForeground();
            if (!ok)
                return false;
            return true;
        }
        return false;
    }

    /**
     * The tag is the primary-store key for the cached SignResult used by loadState and saveState.
     */
    @Override
    protected String getTag() {
        return "PermissionCheckAction";
    }

}
