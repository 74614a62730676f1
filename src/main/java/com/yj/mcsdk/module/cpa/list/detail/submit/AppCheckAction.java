/*
 * Checks, before a CPA task goes on, whether the task's app is on the device; if an installed
 * copy's install time differs from the stored one, it starts an uninstall and waits for it to
 * finish. run drives the flow, reports each stage through callback.onProgress, and stops early
 * whenever execute returns false. It ends by waiting until this app's own package is back in the
 * foreground. fetchCached and onFinish load and save the AppInstallRecord and the step under
 * "cpa_key_step" in primary storage, a key PermissionCheckAction also writes. isValid and canRetry
 * use the same absent-or-matching-time rule as run.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import android.content.pm.PackageManager;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.PackageUtil;

/**
 * 任务软件安装检查
 */
@SuppressWarnings("JavaDoc")
public class AppCheckAction extends Task<TaskState, AppInstallRecord> {

    /**
     * Kept only so it can round-trip through storage: fetchCached reads it and onFinish writes it
     * back, and nothing in between changes it.
     */
    private int step;

    @Override
    protected String getTag() {
        return "AppCheckAction";
    }

    @Override
    protected void onFinish(ActionContext actionContext, TaskState taskState, AppInstallRecord result, boolean isImmediate) {
        // Writes the record under the tag key and the step in a single commit.
        getPrimary().edit().putObject(getTag(), result).putInt("cpa_key_step", step).commit();
    }

    @Override
    protected AppInstallRecord fetchCached(ActionContext actionContext, TaskState taskState) {
        // Restores the step saved by onFinish (0 when none is stored), then returns the cached
        // record or null.
        step = getPrimary().getInt("cpa_key_step", 0);
        return (AppInstallRecord) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected boolean isValid(TaskState taskState, AppInstallRecord checkState) {
        // A cached result stays valid only when the task app is absent or its current
        // lastUpdateTime equals the stored cpa_install_time; for example, stored 1000 and
        // installed 1000 keeps the cache, while a reinstall that gives 2000 invalidates it.
        return super.isValid(taskState, checkState) && taskState != null
                && (!PackageUtil.isInstalled(taskState.getCpaTask().getPackageName())
                || getPrimary().getLong("cpa_install_time", -1) == getInstallTime(taskState.getCpaTask().getPackageName()));
    }

    @Override
    protected AppInstallRecord run(TaskState taskState, AppInstallRecord installInfo, final ActionContext actionContext,
                                       final ActionCallback<TaskState, AppInstallRecord> callback) {
        // Without a task there is nothing to check, so null is returned instead of a record.
        if (taskState == null || taskState.getCpaTask() == null)
            return null;

        final CpaTaskInfo cpaTaskInfo = taskState.getCpaTask();
        if (installInfo == null) {
            installInfo = new AppInstallRecord();
        }
        // The record always gets the current task info, even when it came from the cache.
        installInfo.setAppInfo(cpaTaskInfo);
        callback.onProgress(actionContext, taskState, installInfo, getSession(), MessageInfo.create("正在检查任务软件的安装情况", MessageIds.CHECKING_INSTALL), isStarted());
        // Each execute call is a checkpoint: when it returns false, the partly filled record is
        // returned and no further steps run.
        if (!execute(callback, actionContext, taskState, installInfo))
            return installInfo;
        // An uninstall is only needed when a copy is installed and its install time differs from
        // the stored one; an absent app or a matching time goes straight to the final wait.
        if (PackageUtil.isInstalled(cpaTaskInfo.getPackageName()) && !isInstallTimeMatched(cpaTaskInfo.getPackageName(), installInfo)) {
            callback.onProgress(actionContext, taskState, installInfo, getSession(), MessageInfo.create("正在卸载已经存在的任务软件", MessageIds.UNINSTALLING), isStarted());
            if (!execute(callback, actionContext, taskState, installInfo))
                return installInfo;
            //等待用户卸载
            if (!waitUntilUninstalled(cpaTaskInfo.getPackageName())) {
                // Reaching here means the uninstall request could not start, the host app came
                // back to the foreground while the package was still installed, the thread was
                // interrupted, or the task could not continue; the run ends with the error either
                // way.
                callback.onProgress(actionContext, taskState, installInfo, getSession(), MessageInfo.createError("任务软件尚未卸载,任务终止", MessageIds.FAILED), isStarted());
                if (!execute(callback, actionContext, taskState, installInfo))
                    return installInfo;
                return installInfo;
            } else {
                callback.onProgress(actionContext, taskState, installInfo, getSession(), MessageInfo.create("卸载完成", MessageIds.UNINSTALL_DONE), isStarted());
                if (!execute(callback, actionContext, taskState, installInfo))
                    return installInfo;
            }
        }
        // Blocks until this app's package is in the foreground again, or the task cannot continue,
        // so run returns only after the user is back in the app.
        waitForPackage(AppContext.getContext().getPackageName());
        return installInfo;
    }

    @Override
    protected boolean canRetry(AppInstallRecord installInfo) {
        // A retry is allowed only with a record that holds task info, while the task can continue,
        // and when the app is either absent or still matches the stored install time.
        return installInfo != null && installInfo.getAppInfo() != null
                && canContinue()
                && (!PackageUtil.isInstalled(installInfo.getAppInfo().getPackageName())
                || isInstallTimeMatched(installInfo.getAppInfo().getPackageName(), installInfo));
    }

    /**
     * 判断安装时间是否吻合
     *
     * @param packageName 包名
     * @param installInfo 软件安装信息
     * @return 当前安装的时间和存储的是否一致
     */
    private boolean isInstallTimeMatched(String packageName, AppInstallRecord installInfo) {
        // Both sides use -1 as their default, one for a missing cpa_install_time and one for a
        // package that is not found; callers in this class only get here after checking that the
        // package is installed.
        return installInfo != null
                && packageName != null
                && getPrimary().getLong("cpa_install_time", -1) == getInstallTime(packageName);
    }

    /**
     * 获取应用安装时间
     *
     * @param packageName 包名
     * @return 安装时间
     */
    private long getInstallTime(String packageName) {
        try {
            // Uses lastUpdateTime, so an update or reinstall of the package counts as a different
            // install; a missing package gives -1.
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    private boolean waitUntilUninstalled(String packageName) {
        // If the uninstall request cannot be started, this fails at once without waiting.
        if (!PackageUtil.uninstall(packageName))
            return false;
        //等待应用离开前台
        while (AppContext.isForeground() && canContinue()) {
            // The uninstall prompt should push this app into the background, so the loop first
            // waits for that, polling every 200 ms.
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag before giving up, so callers can still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }

        //等待卸载完成
        while (PackageUtil.isInstalled(packageName)
                && canContinue()) {
            // Polls every 200 ms until the package is gone; if the app comes back to the
            // foreground while the package is still installed, that counts as the user declining.
            synchronized (this) {
                try {
                    if (AppContext.isForeground()) //回到前台则退出等待
                        return false;
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        // Even when the package is gone, success also needs the task to still be allowed to
        // continue.
        return canContinue();
    }

    private void waitForPackage(String packageName) {//等待程序回到前台
        // Compares the foreground package name rather than calling AppContext.isForeground,
        // polling every 200 ms; an interrupt restores the flag and returns without waiting
        // further.
        while (!packageName.equals(PackageUtil.getForegroundPackage()) && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
