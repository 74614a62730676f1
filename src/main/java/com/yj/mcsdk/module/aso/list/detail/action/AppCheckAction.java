/*
 * Prepares the task app for an ASO task. If the app named by the task is installed but its
 * last-update time differs from the value stored under "aso_install_time", it is uninstalled and
 * the code waits for removal, then blocks until this host app is back in the foreground.
 * fetchCached restores the record and step from primary storage and onFinish writes both back, so
 * an interrupted run resumes from the saved TaskRecord. Progress goes through callback.onMessage
 * before each phase, and each failed execute check returns the current record early.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import android.content.pm.PackageManager;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.util.PackageUtil;

public class AppCheckAction extends Task<TaskApplyData, TaskRecord> {

    /**
     * Loaded from "aso_key_step" in fetchCached and saved again in onFinish; run does not change
     * it.
     */
    private int step;

    @Override
    protected String getTag() {
        return "AppCheckAction";
    }

    @Override
    protected void onFinish(ActionContext c, TaskApplyData input, TaskRecord s, boolean isFinished) {
        getPrimary().edit()
                .putObject(getTag(), s)
                .putInt("aso_key_step", step)
                .commit();
    }

    @Override
    protected TaskRecord fetchCached(ActionContext c, TaskApplyData input) {
        step = getPrimary().getInt("aso_key_step", 0);
        return (TaskRecord) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected TaskRecord run(TaskApplyData input, TaskRecord s, ActionContext c, ActionCallback<TaskApplyData, TaskRecord> callback) {
        // With no input or task there is nothing to check, so null is returned instead of a
        // record.
        if (input == null || input.getTask() == null) return null;

        AsoTask task = input.getTask();
        if ( s == null ) s = new TaskRecord();
        s.setTask(task);


        callback.onMessage(c, input, s, getSession(), MessageInfo.create("正在检查任务软件的安装情况", MessageIds.STORE_INSTALL_CHECK), isStarted());
        if (!execute(callback, c, input, s)) return s;
        // 任务软件已安装且安装时间与记录不一致时，先卸载
        if (PackageUtil.isInstalled(task.getAppPkgName()) && !isInstallTimeMatched(task.getAppPkgName(), s)) {
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("正在卸载已经存在的任务软件", MessageIds.UNINSTALL_EXISTING), isStarted());
            if (!execute(callback, c, input, s)) return s;

            // Fails if the uninstall call fails, or if the user returns to this app while the
            // package is still installed; either case ends the task with an error.
            boolean success = waitForUninstall(task.getAppPkgName());
            if (!success) {
                callback.onMessage(c, input, s, getSession(), MessageInfo.createError("任务软件尚未卸载,任务终止", MessageIds.FAILED), isStarted());
                if (!execute(callback, c, input, s)) return s;
                return s;
            }
            callback.onMessage(c, input, s, getSession(), MessageInfo.create("卸载完成, 点击继续", MessageIds.UNINSTALL_DONE), isStarted());
            if (!execute(callback, c, input, s)) return s;

        }
        // Blocks until this SDK's host package is foreground again, or until canContinue turns
        // false.
        waitForPackage(AppContext.getContext().getPackageName());
        return s;
    }

    @Override
    protected boolean canRetry(TaskRecord state) {
        // Retry matches the cases where run skips uninstalling: the package is absent, or
        // installed with the stored update time.
        return state != null && state.getTask() != null && canContinue() &&
                (!PackageUtil.isInstalled(state.getTask().getAppPkgName()) || isInstallTimeMatched(state.getTask().getAppPkgName(), state));
    }

    @Override
    protected boolean isValid(TaskApplyData input, TaskRecord state) {
        return false;
    }

    private boolean isInstallTimeMatched(String packageName, TaskRecord state) {
        if ( state == null || packageName == null) {
            return false;
        }
        // Both values fall back to -1, so a missing package with no stored time still counts as a
        // match.
        long p = getPrimary().getLong("aso_install_time", -1);
        long s = getInstallTime(packageName);
        return p == s;
    }

    private void waitForPackage(String packageName) {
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

    private boolean waitForUninstall(String packageName) {
        if (!PackageUtil.uninstall(packageName)) return false;
        // The first loop waits for the uninstall screen to take the foreground. The second polls
        // until the package is gone, and treats a return to this app with the package still
        // present as a refusal.
        while (AppContext.isForeground() && canContinue())  {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        while (PackageUtil.isInstalled(packageName) && canContinue()) {
            synchronized (this) {
                try {
                    if (AppContext.isForeground()) return false;
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        // Reaching here means the package is gone or canContinue turned false, so canContinue
        // decides the result.
        return canContinue();
    }

    private long getInstallTime(String packageName) {
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            // lastUpdateTime is compared, so an update of the app also changes the value.
            return pm.getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
