/*
 * Takes a CPA task through three permission checks: usage-stats access (required), overlay
 * permission (allowed to fail), and external storage write access (required). Each request opens a
 * system page or dialog, then blocks the thread and polls every 200 ms until the user returns, an
 * answer arrives, or canContinue turns false. Between stages, execute checkpoints let run stop
 * early and return the partial CheckState. The step and cached result go to primary storage; the
 * static requestedFloating flag goes to secondary storage, and once set it stops further overlay
 * requests.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.permission.PermissionHelper;
import com.yj.mcsdk.permission.PermissionInfo;
import com.yj.mcsdk.permission.PermissionCallback2;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.DeviceUtil;
import com.yj.mcsdk.util.PackageUtil;

import java.util.List;

/**
 * 应用权限检查
 */
@SuppressWarnings("JavaDoc")
public class PermissionCheckAction extends Task<CpaTaskInfo, CheckState> {
    /**
     * Null means the storage dialog has not answered yet, which keeps requestStorageAccess
     * polling. Each request resets it to null, and the request callback sets it to true.
     */
    private Boolean storageGranted = null;//存储权限(读写)
    /**
     * Recorded only when the task is enabled; isValid rejects the cache once the task's current
     * step falls below it.
     */
    private int step;
    /**
     * Static, so every instance in the process shares it; it becomes true after the overlay
     * settings page was opened and the user came back.
     */
    private static boolean requestedFloating = false;

    @Override
    protected String getTag() {
        return "PermissionCheckAction";
    }

    @Override
    protected void onFinish(ActionContext actionContext, CpaTaskInfo cpaTaskInfo, CheckState result, boolean isImmediate) {
        // The record and step go to primary storage and the floating flag to secondary storage,
        // each in its own commit.
        getPrimary().edit().putObject(getTag(), result).commit();
        getPrimary().edit().putInt("cpa_key_step", step).commit();
        getSecondary().edit().putBoolean("cpa_key_has_request_floating", requestedFloating).commit();
    }

    @Override
    protected CheckState fetchCached(ActionContext actionContext, CpaTaskInfo cpaTaskInfo) {
        step = getPrimary().getInt("cpa_key_step", 0);
        // On custom ROMs the saved flag is not read, so the static value already in memory is
        // kept.
        if (!DeviceUtil.isCustomRom()) {
            requestedFloating = getSecondary().getBoolean("cpa_key_has_request_floating", false);
        }
        return (CheckState) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected CheckState run(CpaTaskInfo cpaTaskInfo, CheckState result, final ActionContext actionContext,
                                 final ActionCallback<CpaTaskInfo, CheckState> callback) {
        if (cpaTaskInfo == null)
            return null;
        // This first checkpoint runs before a result is created, so an early stop returns null
        // when nothing was cached.
        if (!execute(callback, actionContext, cpaTaskInfo, result))
            return result;
        if (result == null) {
            result = new CheckState();
        }
        // The step is recorded only when enabled, which matches isValid ignoring the step when
        // disabled.
        if (isEnabled())
            step = cpaTaskInfo.getCurrentStep();
        result.setApp(cpaTaskInfo);
        if (!canContinue())
            return result;
        if (!execute(callback, actionContext, cpaTaskInfo, result))
            return result;

        //检查应用使用情况权限
        if (!isSupported()) {
            // Usage access is required: a failed request ends the run with an error once the
            // continuation checks pass.
            callback.onProgress(actionContext, cpaTaskInfo, result, getSession(), MessageInfo.create("正在申请应用查看使用情况权限", MessageIds.USAGE_PERMISSION_REQUESTING), isStarted());
            if (!execute(callback, actionContext, cpaTaskInfo, result))
                return result;
            // Blocks until the user has gone to the settings page and come back.
            boolean hasAuth = requestUsageAccess();
            if (!canContinue()) {
                return result;
            }
            if (!execute(callback, actionContext, cpaTaskInfo, result))
                return result;
            if (!hasAuth) {
                callback.onProgress(actionContext, cpaTaskInfo, result, getSession(), MessageInfo.createError("应用查看使用情况权限申请失败，任务停止", MessageIds.FAILED), isStarted());
                return result;
            } else {
                callback.onProgress(actionContext, cpaTaskInfo, result, getSession(), MessageInfo.create("申请应用查看使用情况权限成功", MessageIds.USAGE_PERMISSION_GRANTED), isStarted());
                if (!execute(callback, actionContext, cpaTaskInfo, result))
                    return result;
            }
        }
        if (!canDrawOverlays() && !requestedFloating) {//检查悬浮窗口权限
            callback.onProgress(actionContext, cpaTaskInfo, result, getSession(), MessageInfo.create("正在申请悬浮窗权限", MessageIds.OVERLAY_PERMISSION_REQUESTING), isStarted());
            if (!execute(callback, actionContext, cpaTaskInfo, result))
                return result;
            // Blocks until the overlay settings round trip finishes or the task cannot continue; a
            // denial is reported with createErrorIgnored, so the run still goes on to the storage
            // check.
            requestFloatingWindow();
            if (canDrawOverlays())
                callback.onProgress(actionContext, cpaTaskInfo, result, getSession(), MessageInfo.create("申请悬浮窗权限成功", MessageIds.OVERLAY_PERMISSION_GRANTED), isStarted());
            else
                callback.onProgress(actionContext, cpaTaskInfo, result, getSession(), MessageInfo.createErrorIgnored("申请悬浮窗权限失败", MessageIds.FAILED), isStarted());
        }
        if (!execute(callback, actionContext, cpaTaskInfo, result))
            return result;

        // 检查存储权限
        if (!PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//没有读写权限
            callback.onProgress(actionContext, cpaTaskInfo, result, getSession(), MessageInfo.create("正在申请读写外存储权限", MessageIds.STORAGE_PERMISSION_REQUESTING), isStarted());
            if (!execute(callback, actionContext, cpaTaskInfo, result))
                return result;
            // A cancelled task returns quietly; only a refusal while the task can still continue
            // gets the error message.
            if (!requestStorageAccess()) {
                if (canContinue()) {
                    callback.onProgress(actionContext, cpaTaskInfo, result, getSession(), MessageInfo.createError("没有外存储读写权限,任务停止", MessageIds.FAILED), isStarted());
                }
                return result;
            }
        }
        if (!canContinue())
            return result;
        // Reached both when storage was already granted and after a successful request, so the
        // success message is sent in either case.
        callback.onProgress(actionContext, cpaTaskInfo, result, getSession(), MessageInfo.create("申请读写外存储权限成功", MessageIds.STORAGE_PERMISSION_GRANTED), isStarted());
        if (!execute(callback, actionContext, cpaTaskInfo, result))
            return result;
        return result;
    }

    /**
     * 检查是否获得读写存储空间权限
     *
     * @return 是否获得存储权限
     */
    private boolean requestStorageAccess() {
        // Reset before each request, so an answer left over from an earlier call cannot end this
        // wait.
        storageGranted = null;
        PermissionHelper.getInstance().permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).
                request(new PermissionCallback2() {
                    @Override
                    public void onResult(List<PermissionInfo> rejects) {
                        storageGranted = true;
                    }
                });
        // Ends on a grant, when the task can no longer continue, or once the callback fires; an
        // interrupt is only logged and polling resumes.
        while (!PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && canContinue() && storageGranted == null) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The return checks the actual grant again, so a dialog answered with a refusal still
        // gives false even though the callback ran.
        return PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 检查申请应用使用情况权限
     *
     * @return 是否获得权限
     */
    private boolean requestUsageAccess() {
        // When access is already held, no settings page is opened.
        if (isSupported())
            return true;
        openUsageAccessSettings();
        // True only if the app left the foreground, came back, now holds usage access and can
        // still continue; a user who opens settings and returns without granting gets false from
        // isSupported.
        return waitUntilNotReady() && waitUntilReady() && isSupported() && canContinue();
    }

    /**
     * 等待应用已回到前台
     *
     * @return 是否可以继续
     */
    private boolean waitUntilReady() {
        // Interrupts are logged and ignored; the return value only says whether the task may
        // continue, not whether the app reached the foreground.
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

    /**
     * 等待应用已离开前台
     *
     * @return 是否可以继续
     */
    private boolean waitUntilNotReady() {
        // Counterpart of waitUntilReady: waits for the app to go to the background, for example
        // behind a settings page.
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

    /**
     * 检查是否获得悬浮窗口权限
     */
    private void requestFloatingWindow() {
        // Retries every 200 ms until a full round trip to the page succeeds, overlays become
        // allowed, or the task stops; a successful round trip sets requestedFloating whether or
        // not the user granted the permission.
        while (!canDrawOverlays() && canContinue() && !requestedFloating) {
            requestedFloating = openOverlaySettings();
            if (!requestedFloating) {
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
    protected boolean isValid(CpaTaskInfo cpaTaskInfo, CheckState checkState) {
        // A cache is valid only while usage access is held and, when enabled, the task's current
        // step is at least the stored one: stored 2 with current 3 is valid, but with current 1 it
        // is not.
        return super.isValid(cpaTaskInfo, checkState)
                && isSupported()
                && (!isEnabled()
                || cpaTaskInfo.getCurrentStep() >= step);
    }

    @Override
    protected boolean canRetry(CheckState checkState) {
        // A retry needs an existing result, usage access and permission to continue.
        return checkState != null
                && isSupported()
                && canContinue();
    }


    private boolean isSupported() {
        // Below API 19 (KitKat) this is always false; from there on it also needs the usage-stats
        // permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && PackageUtil.hasUsageStatsPermission();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openUsageAccessSettings() {
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null)
            return;
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // The settings page is only launched if some activity resolves the intent; otherwise
        // nothing opens.
        if (AppContext.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivityForResult(intent, 9527);
        }
    }

    @SuppressLint("NewApi")
    private boolean canDrawOverlays() {
        // Below API 23 (M) overlays count as always allowed, so no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(getContext());
        }
    }

    /**
     * 申请开启悬浮窗口前往设置页手动开启
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean openOverlaySettings() {
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null)
            return false;
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The package URI points the settings screen at this app's own entry.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 9526);
            // True only after the user has left for the page and come back while the task may
            // continue; no current activity, or no page that resolves the intent, gives false.
            return waitUntilNotReady() && waitUntilReady();
        }
        return false;
    }
}
