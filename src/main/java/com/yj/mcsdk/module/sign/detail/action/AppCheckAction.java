/*
 * Checks whether the sign-in task app is installed and whether its lastUpdateTime matches the time
 * stored under SignKeys.installTimeKey. If it is installed and the times differ, it starts an
 * uninstall and waits for it to finish before waiting for the host app to return to the
 * foreground. run drives these steps. After each progress message it calls execute, so the task
 * can stop between steps. fetchCached and onFinish load and save the SignStatus result and the
 * step number in the primary store. isValid and canRetry reuse the same install-time test.
 */
package com.yj.mcsdk.module.sign.detail.action;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.PackageUtil;

/**
 * 检查任务软件的安装情况，必要时等待卸载已经存在的任务软件
 */
public class AppCheckAction extends Task<SignTaskRecord, SignStatus> {
    /**
     * Holds the step loaded by fetchCached, which onFinish writes back; run never changes it, so
     * the stored step passes through this action as it was.
     */
    private int currentStatus;

    @Override
    protected String getTag() {
        return "AppCheckAction";
    }

    @Override
    protected void onFinish(ActionContext mainRecord, SignTaskRecord arg, SignStatus result, boolean isComplete) {
        getPrimary().edit().putObject(getTag(), result).putInt(SignKeys.stepKey, currentStatus).commit();
    }

    /**
     * Passes when the task app is not installed, or when its lastUpdateTime equals the stored
     * time. For example, a stored 1000 with an installed 1000 passes, while an installed 2000
     * fails.
     */
    @Override
    protected boolean isValid(SignTaskRecord f, SignStatus arg) {
        return super.isValid(f, arg) && f != null &&
                (!PackageUtil.isInstalled(f.getSign().getSignInApkPackageName()) ||
                        getPrimary().getLong(SignKeys.installTimeKey, -1) ==
                                getInstallTime(f.getSign().getSignInApkPackageName()));
    }

    @Override
    protected SignStatus fetchCached(ActionContext mainRecord, SignTaskRecord arg) {
        currentStatus = getPrimary().getInt(SignKeys.stepKey, 0);
        return (SignStatus) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected SignStatus run(SignTaskRecord arg, SignStatus result, ActionContext ctx, ActionCallback<SignTaskRecord, SignStatus> callback) {
        if (arg == null || arg == null) {
            return null;
        }
        com.yj.mcsdk.module.sign.SignTaskInfo sign = arg.getSign();
        if (result == null) {
            result = new SignStatus();
        }
        result.setSignInfo(sign);

        // Each message is followed by execute, and a false return ends run with the partial
        // result.
        callback.onMessage(ctx, arg, result, getSession(),
                MessageInfo.create("正在检查任务软件的安装情况", TaskCodes.CHECK_INSTALL), isStarted());
        if (!execute(callback, ctx, arg, result)) {
            return result;
        }
        // Only a time mismatch triggers the uninstall. Nothing stored reads as -1, which never
        // equals a found package's lastUpdateTime, so that case uninstalls too.
        if (PackageUtil.isInstalled(sign.getSignInApkPackageName()) &&
                !isInstallTimeMatched(sign.getSignInApkPackageName(), result)) {
            callback.onMessage(ctx, arg, result, getSession(),
                    MessageInfo.create("正在卸载已经存在的任务软件", TaskCodes.UNINSTALLING_EXISTING), isStarted());
            if (!execute(callback, ctx, arg, result)) {
                return result;
            }
            // On failure the error message is sent and run returns either way, so the wait for the
            // host app is skipped.
            if (!waitForUninstall(sign.getSignInApkPackageName())) {
                callback.onMessage(ctx, arg, result, getSession(),
                        MessageInfo.createError("任务软件尚未卸载,任务终止", TaskCodes.FAILED), isStarted());
                if (!execute(callback, ctx, arg, result)) {
                    return result;
                }
                return result;
            } else {
                //卸载完成
                callback.onMessage(ctx, arg, result, getSession(),
                        MessageInfo.create("卸载完成", TaskCodes.UNINSTALL_DONE), isStarted());
                if (!execute(callback, ctx, arg, result)) {
                    return result;
                }
            }
        }
        // Blocks until the host app is foreground again. canContinue or an interrupt ends it early.
        waitForPackageForeground(AppContext.getContext().getPackageName());
        return result;
    }

    /**
     * Uses the same install-time test as isValid, read from the result's own sign info, and also
     * requires canContinue.
     */
    @Override
    protected boolean canRetry(SignStatus result) {
        return result != null && result.getSignInfo() != null &&
                canContinue() && (!PackageUtil.isInstalled(result.getSignInfo().getSignInApkPackageName()) ||
                isInstallTimeMatched(result.getSignInfo().getSignInApkPackageName(), result));
    }


    private boolean isInstallTimeMatched(String packageName, SignStatus result) {
        return result != null && packageName != null && getPrimary().getLong(SignKeys.installTimeKey, -1) ==
                getInstallTime(packageName);
    }

    /**
     * When the package is not found this returns -1, the same value as the default read for an
     * unset installTimeKey.
     */
    private long getInstallTime(String name) {
        try {
            PackageInfo pi = AppContext.getContext().getPackageManager().getPackageInfo(name, 0);
            return pi.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Returns false if the uninstall request fails, if the wait is interrupted, or if the host app
     * comes back to the foreground while the package is still installed. Otherwise it returns
     * whatever canContinue says once the package is gone.
     */
    private boolean waitForUninstall(String packageName) {
        if (!PackageUtil.uninstall(packageName)) {
            return false;
        }
        //等待当前应用退到后台
        while (AppContext.isForeground() && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag so that callers further up can still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }

        while (PackageUtil.isInstalled(packageName) && canContinue()) {
            synchronized (this) {
                try {
                    // Returning to the host app while the package is still installed ends the wait
                    // as a failure.
                    if (AppContext.isForeground()) {
                        return false;
                    }
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return canContinue();
    }

    /**
     * Polls the foreground package every 200 ms. Because equals is called on packageName, a null
     * foreground package simply keeps the loop waiting.
     */
    private void waitForPackageForeground(String packageName) {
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
