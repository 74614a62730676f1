/*
 * Launches the sign-in task app if needed and counts each second it is seen running until the
 * TaskTimes value from the sign's JSON config is reached. It then reports the task finished. run
 * moves through these steps, sending a message before each and calling execute after it, so the
 * task can stop in between. currentStatus moves to runApp once the app is open, and to complete
 * only when finishTask answers true. fetchCached and onFinish load and save the SignProgress and
 * the step under SignKeys, so a resumed run keeps its count. isValid and canRetry both require the
 * count to have reached TaskTimes and the step to be runApp or later.
 */
package com.yj.mcsdk.module.sign.detail.action;

import android.text.TextUtils;

import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.util.PackageUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 前置依赖：签到信息
 * 等待任务应用运行满 TaskTimes 秒后上报任务完成
 */
public class AppTaskAction extends Task<SignSnapshot, SignProgress> {
    /**
     * Holds the step number from SignKeys.stepKey. It is written by run and by the finishTask
     * listener in reportCompletion, and it is saved by onFinish.
     */
    private int currentStatus;
    private int unusedCount;

    @Override
    protected String getTag() {
        return "AppTaskAction";
    }

    /**
     * A config that fails to parse leaves total at 0, so any count passes. With TaskTimes 60, for
     * example, this needs a count of 60 and a step of at least runApp (5).
     */
    @Override
    protected boolean isValid(SignSnapshot arg, SignProgress result) {
        if (arg == null || arg.getSign() == null) {
            return false;
        }
        int total = 0;
        try {
            total = new JSONObject(arg.getSign().getCurrentSignInConfig()).getInt("TaskTimes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arg != null && arg.getSign() != null && result != null &&
                total >= 0 && super.isValid(arg, result) && result.getCount() >= total &&
                currentStatus >= TaskStatus.runApp.value;
    }

    @Override
    protected SignProgress fetchCached(ActionContext mainRecord, SignSnapshot arg) {
        currentStatus = getPrimary().getInt(SignKeys.stepKey, 0);
        return (SignProgress) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected void onFinish(ActionContext mainRecord, SignSnapshot arg1, SignProgress arg, boolean isValid) {
        getPrimary().edit().putObject(getTag(), arg).putInt(SignKeys.stepKey, currentStatus).commit();
    }

    @Override
    protected SignProgress run(SignSnapshot arg1, SignProgress arg, ActionContext ctx, ActionCallback<SignSnapshot, SignProgress> callback) {
        if (arg1 == null || arg1.getSign() == null) {
            return null;
        }
        if (!execute(callback, ctx, arg1, arg)) {
            return arg;
        }
        com.yj.mcsdk.module.sign.SignTaskInfo sign = arg1.getSign();
        String packageName = sign.getSignInApkPackageName();
        // With no package name there is nothing to watch, so run returns null rather than a
        // partial result.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (arg == null) {
            arg = new SignProgress();
        }
        arg.setSign(sign);
        callback.onMessage(ctx, arg1, arg, getSession(),
                MessageInfo.create(String.format("正在检查%s的运行状态", sign.getTaskName()), TaskCodes.LAUNCHING_APP), isStarted());

        if (!execute(callback, ctx, arg1, arg)) {
            return arg;
        }
        // Blocks until either the host app is in front or the task app is running.
        waitForScreen(packageName);

        if (!canContinue()) {
            return arg;
        }
        // Still being in the host app means the task app is not in use, so it is launched here. If
        // waitForLaunch fails, run ends with the step unchanged.
        if (AppContext.isForeground()) {
            callback.onMessage(ctx, arg1, arg, getSession(),
                    MessageInfo.create("已返回当前应用", TaskCodes.RUN_APP_CHECK), isStarted());
            if (!execute(callback, ctx, arg1, arg)) {
                return arg;
            }
            if (!waitForLaunch(packageName)) {
                return arg;
            }
        }
        callback.onMessage(ctx, arg1, arg, getSession(),
                MessageInfo.create(String.format("%s已经打开", sign.getTaskName()), TaskCodes.APP_OPENED), isStarted());
        if (!execute(callback, ctx, arg1, arg)) {
            return arg;
        }
        // Set before the timing loop, so that once the count is reached, a saved step of runApp
        // lets isValid and canRetry accept it.
        currentStatus = TaskStatus.runApp.value;
        if (!execute(callback, ctx, arg1, arg)) {
            return arg;
        }

        // The loop returns true only when canContinue still holds after it exits, which also means
        // the count reached total; only then is completion reported.
        if (waitForTaskTime(packageName, arg, arg1, ctx, callback)) {
            //运行完任务信息
            reportCompletion(sign.getTaskId(), arg1, arg, ctx, callback);
        }

        if (!execute(callback, ctx, arg1, arg)) {
            return arg;
        }
        return arg;
    }

    /**
     * Calls finishTask and waits for its listener in 200 ms slices. If canContinue turns false
     * first, the wait ends without an answer and currentStatus stays at runApp. Only a true answer
     * moves it to complete (6).
     */
    private void reportCompletion(Integer taskId, final SignSnapshot arg1, final SignProgress arg, final ActionContext ctx, final ActionCallback<SignSnapshot, SignProgress> callback) {
        // The listener fires whenever finishTask answers. This method waits for it while canContinue holds.
        final CountDownLatch answered = new CountDownLatch(1);
        TaskApi.getInstance().finishTask(taskId, new SdkCore.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean needSuccess) {
                if (needSuccess) {
                    callback.onMessage(ctx, arg1, arg, getSession(),
                            MessageInfo.create("运行任务已完成", TaskCodes.RUN_TASK_DONE), isStarted());
                    currentStatus = TaskStatus.complete.value;
                } else {
                    callback.onMessage(ctx, arg1, arg, getSession(),
                            MessageInfo.create("上报任务失败", TaskCodes.TASK_REJECTED), isStarted());
                }
                // Counted down on either answer, so the wait loop ends as soon as the listener
                // fires.
                answered.countDown();
            }
        });
        try {
            while (!answered.await(200, TimeUnit.MILLISECONDS) && canContinue()) {
                // keep waiting for the answer
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the app, then polls every 200 ms. The wait gives up once count passes 25, which is 26
     * completed waits, about 5.2 seconds.
     */
    private boolean waitForLaunch(String packageName) {
        PackageUtil.launch(packageName);
        int count = 0;
        while (!PackageUtil.isRunning(packageName) && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);
                    count++;
                    if (count > 25) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return canContinue();
    }

    /**
     * This wait has no timeout. It returns only when the host app is in front, the task app is
     * running, or canContinue turns false.
     */
    private void waitForScreen(String packageName) {
        while (!AppContext.isForeground()
                && !PackageUtil.isRunning(packageName)
                && canContinue()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each pass waits one second and adds one to the count only if the task app is running. With
     * TaskTimes 30, for example, the app must be seen running in 30 passes, which need not be in a
     * row. The count lives in record, which onFinish stores.
     */
    private boolean waitForTaskTime(final String taskPackage,
                                    final SignProgress record, final SignSnapshot arg1, final ActionContext ctx,
                                    final ActionCallback<SignSnapshot, SignProgress> callback) {
        boolean isUserPresent = true;
        int total = 0;
        try {
            // A parse failure leaves total at 0, so the loop body never runs.
            total = new JSONObject(arg1.getSign().getCurrentSignInConfig()).getInt("TaskTimes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        while (record.getCount() < total && canContinue()) {
            synchronized (this) {
                try {
                    wait(1000/*1s*/);
                    boolean isAppRunning = PackageUtil.isRunning(taskPackage);
                    if (isAppRunning) {
                        record.setCount(record.getCount() + 1);
                        isUserPresent = true;
                        callback.onProgress(ctx, arg1, record, getSession(),
                                record.getCount(), total, isStarted());
                        callback.onMessage(ctx, arg1, record, getSession(),
                                MessageInfo.create("继续任务", TaskCodes.APP_NAME_TEMPLATE), isStarted());
                    } else {
                        // isUserPresent sends the reminder once per return to the host app instead
                        // of every second. It is set back to true whenever the task app is seen
                        // running again.
                        if (AppContext.isForeground() && isUserPresent) {
                            callback.onMessage(ctx, arg1, record, getSession(),
                                    MessageInfo.create(String.format("继续任务"), TaskCodes.APP_NAME_TEMPLATE), isStarted());
                            isUserPresent = false;
                        }
                    }
                    // A false execute stops the loop, and run then skips the report.
                    if (!execute(callback, ctx, arg1, record)) {
                        return false;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return canContinue();
    }

    /**
     * Applies the same count and step test as isValid, on the progress's own sign config, and also
     * requires canContinue.
     */
    @Override
    protected boolean canRetry(SignProgress arg) {
        if (arg == null || arg.getSign() == null) {
            return false;
        }
        int total = 0;
        try {
            total = new JSONObject(arg.getSign().getCurrentSignInConfig()).getInt("TaskTimes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arg != null && arg.getSign() != null && total >= 0 &&
                arg.getCount() >= total && canContinue() &&
                currentStatus >= TaskStatus.runApp.value;
    }
}
