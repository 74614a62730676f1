/*
 * Runs the step of an app task in which the target app must be opened and used. It waits for the
 * user to open the target app, and launches it if the user is still in this app. It then pushes a
 * status update for the run stage and counts one progress unit for each second the app is seen
 * running, until the task duration is reached. onFinish saves the progress and the step reached to
 * the primary store, and fetchCached reads them back, so a later run resumes the count. Between
 * stages a false result from execute(...) ends the run with the current state.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import android.text.TextUtils;

import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.util.PackageUtil;

public class AppTaskAction extends Task<AppTaskState, TaskState> {
    /**
     * Step reached for this task, compared against Stage.runApp.value. It is loaded in fetchCached
     * and saved in onFinish under "aso_key_step".
     */
    private int currentStep;

    @Override
    protected String getTag() {
        return "AppTaskAction";
    }


    @Override
    protected TaskState fetchCached(ActionContext context, AppTaskState intent) {
        // Loads currentStep as a side effect before returning the cached state, so isValid and
        // canRetry see the saved step. The step defaults to 0 when nothing is stored.
        currentStep = getPrimary().getInt("aso_key_step", 0);
        return (TaskState) getPrimary().getObject(getTag(), null);
    }

    @Override
    protected void onFinish(ActionContext context, AppTaskState intent, TaskState taskState, boolean success) {
        // State and step go into one edit and are committed together.
        getPrimary().edit().putObject(getTag(), taskState)
                .putInt("aso_key_step", currentStep)
                .commit();
    }

    @Override
    protected boolean isValid(AppTaskState intent, TaskState taskState) {
        // Cached state counts as done only if the saved progress reached the task duration and the
        // run stage was pushed. Example: duration 60 and progress 60, but currentStep below
        // runApp, still gives false. A negative duration always gives false.
        if (intent != null && intent.getTask() != null && taskState != null) {
            long totalProgress = intent.getTask().getTaskDuration();
            if (totalProgress >= 0) {
                return super.isValid(intent, taskState)
                        && taskState.getProgress() >= totalProgress
                        && currentStep >= Stage.runApp.value;
            }
        }

        return false;
    }

    @Override
    protected boolean canRetry(TaskState taskState) {
        // Same completion test as isValid, but it reads the duration from the saved state's app
        // and also requires canContinue().
        if (taskState != null && taskState.getApp() != null) {
            long totalProgress = taskState.getApp().getTaskDuration();
            if (totalProgress >= 0) {
                return taskState.getProgress() >= totalProgress
                        && canContinue()
                        && currentStep >= Stage.runApp.value;
            }
        }

        return false;
    }

    @Override
    protected TaskState run(AppTaskState intent, TaskState taskState, ActionContext context, ActionCallback<AppTaskState, TaskState> callback) {
        if (intent != null && intent.getTask() != null) {
            if (!execute(callback, context, intent, taskState)) {
                return taskState;
            }

            AsoTask asoTask = intent.getTask();
            String pkg = asoTask.getAppPkgName();
            if (TextUtils.isEmpty(pkg)) {
                // Without a package name nothing can be launched or checked, so null is returned
                // instead of a state.
                return null;
            }

            if (taskState == null) {
                taskState = new TaskState();
            }

            // Records the task in the state so canRetry can later read its duration from there.
            taskState.setApp(asoTask);

            callback.onMessage(context, intent, taskState, getSession(), MessageInfo.create(String.format("正在检查%s的运行状态", asoTask.getAppName()), MessageIds.RUN_APP_CHECK), isStarted());
            if (!execute(callback, context, intent, taskState)) {
                return taskState;
            }

            // Blocks until this app leaves the foreground or the target is running, or until
            // canContinue turns false.
            waitForAppOpen(pkg);

            if (!canContinue()) {
                return taskState;
            }

            // Being back in this app means the target was not opened from here, so waitForPackage
            // launches it and waits for it to start.
            if (AppContext.isForeground()) {
                callback.onMessage(context, intent, taskState, getSession(), MessageInfo.create("已返回当前应用", MessageIds.OPEN_APP), isStarted());
                if (!execute(callback, context, intent, taskState)) {
                    return taskState;
                }

                if (!waitForPackage(pkg)) {
                    return taskState;
                }
            }

            callback.onMessage(context, intent, taskState, getSession(), MessageInfo.create(String.format("%s已经打开", asoTask.getAppName()), MessageIds.APP_OPENED), isStarted());
            if (!execute(callback, context, intent, taskState)) {
                return taskState;
            }

            callback.onMessage(context, intent, taskState, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.OPEN_APP_FAILED), isStarted());
            // pushStep returns the new step. Success is read separately through
            // TaskStatusUpdater.getPushOk right after the push.
            currentStep = TaskStatusUpdater.pushStep(context, asoTask, currentStep, Stage.runApp);

            if (TaskStatusUpdater.getPushOk()) {
                callback.onMessage(context, intent, taskState, getSession(), MessageInfo.create("状态更新成功", MessageIds.RUN_APP), isStarted());
                if (!execute(callback, context, intent, taskState)) {
                    return taskState;
                }

                // waitForRunning returns false when stopped early. The done message is then
                // skipped, but the state still reaches the execute check below.
                if (waitForRunning(pkg, taskState, intent, context, callback)) {
                    callback.onMessage(context, intent, taskState, getSession(), MessageInfo.create("运行任务已完成", MessageIds.RUN_APP_DONE), isStarted());
                }
                if (!execute(callback, context, intent, taskState)) {
                    return taskState;
                }
            } else {
                callback.onMessage(context, intent, taskState, getSession(), MessageInfo.createError("状态更新失败", MessageIds.TASK_APPLY_FAILED), isStarted());
                if (!execute(callback, context, intent, taskState)) {
                    return taskState;
                }

            }

            return taskState;
        }

        return null;
    }

    // launches the app and gives it 25 rounds of 200 ms to start running
    private boolean waitForPackage(String pkg) {
        PackageUtil.launch(pkg);

        // i advances only while the target is not running. After the 26th wait, i is 26, about 5.2
        // s have passed, and the method returns false. An interrupt is logged and that round is
        // not counted.
        int i = 0;
        while (!PackageUtil.isRunning(pkg) && canContinue()){
            synchronized (this){
                try {
                    this.wait(200);
                    i++;
                    if (i > 25) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Also returns false when the loop ended because canContinue turned false.
        return canContinue();
    }

    // waits until either this app is back in front or the target app is running
    private void waitForAppOpen(String pkg) {
        // There is no timeout: it polls every 200 ms until one condition ends the loop. Interrupts
        // are logged and ignored.
        while (!AppContext.isForeground() && !PackageUtil.isRunning(pkg) && canContinue()) {
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // counts one progress unit per second while the target app is running
    private boolean waitForRunning(String pkg, TaskState taskState, AppTaskState intent, ActionContext context, ActionCallback<AppTaskState, TaskState> callback) {
        long totalProgress = taskState.getApp().getTaskDuration();
        // Starts true, so the first second with the target not running and this app in front sends
        // the "continue task" message once. It is re-armed each time the target is seen running.
        boolean startMessageSent = true;

        // Example: duration 60 with cached progress 10 needs 50 more one-second ticks while the
        // target is running; seconds spent with it not running add nothing.
        while (taskState.getProgress() < totalProgress && canContinue()) {
            synchronized (this) {
                try {
                    this.wait(1000);
                    if (PackageUtil.isRunning(pkg)) {
                        // Progress grows by 1 only on ticks where the target is running.
                        taskState.setProgress(taskState.getProgress() + 1);
                        callback.onProgress(context, intent, taskState, getSession(), taskState.getProgress(), totalProgress, isStarted());
                        callback.onMessage(context, intent, taskState, getSession(), MessageInfo.create("继续任务", MessageIds.RUN_TIME), isStarted());
                        startMessageSent = true;
                    } else {
                        if (AppContext.isForeground()) {
                            if (startMessageSent) {
                                callback.onMessage(context, intent, taskState, getSession(), MessageInfo.create(String.format("继续任务"), MessageIds.RUN_TIME), isStarted());
                                startMessageSent = false;
                            }
                        }
                    }

                    // Checked on every tick, so a stop ends the wait within about a second.
                    if (!execute(callback, context, intent, taskState)) {
                        return false;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return canContinue();
    }


}
