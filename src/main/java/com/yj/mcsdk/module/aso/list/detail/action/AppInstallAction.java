/*
 * Runs the install phase of an app-store task and keeps its progress across runs. The framework
 * hooks delegate to protected helpers. loadState reads `step` and the cached AppTaskState from the
 * primary store, and saveStep writes both back along with the app's install time. runInstallFlow
 * checks the input and fills the state. It waits until the market is running or this app is in
 * front, launching the market on the latter path. It then marks the state started, pushes the
 * runMarket stage, blocks until the target package installs, and pushes the downloadApp and
 * installApp stages. Before each stage it posts a message and calls execute, and a false result
 * stops the flow with the current state.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.util.PackageUtil;

/**
 * 打开应用商城，等待目标应用安装完成，并依次更新任务状态。
 */
public class AppInstallAction extends Task<TaskDetail, AppTaskState> {
    /**
     * Holds the step value that TaskStatusUpdater.pushStep last returned. loadState reads it from
     * "aso_key_step" (default 0) and saveStep writes it back. canRunInstall and isInstallReady
     * compare it against Stage.installApp.value, so it must be loaded before those checks mean
     * anything.
     */
    private int step;

    @Override
    protected AppTaskState fetchCached(ActionContext context, TaskDetail args) {
        // Loading the cached state also reloads `step` as a side effect.
        return loadState(context, args);
    }

    @Override
    public void onBegin(ActionContext context, TaskDetail args, AppTaskState cacheData, ActionListener listener) {
        // Cancels pending API requests, then records the install time before the run starts.
        recordInstallTime(context, args, cacheData, listener);
    }

    @Override
    protected void onFinish(ActionContext context, TaskDetail args, AppTaskState cacheData, boolean isSuccess) {
        // The state is persisted whether or not the run succeeded; isSuccess is passed along but
        // saveStep does not read it.
        saveStep(context, args, cacheData, isSuccess);
    }

    @Override
    protected AppTaskState run(TaskDetail args, AppTaskState cacheData, ActionContext context, ActionCallback<TaskDetail, AppTaskState> callback) {
        return runInstallFlow(args, cacheData, context, callback);
    }

    /**
     * Backs canRetry. It is true only when the cached task has a non-empty package name, that
     * package is installed, canContinue() holds and step has reached installApp. For example, an
     * installed app with step equal to Stage.installApp.value gives true. A missing package gives
     * false.
     */
    protected boolean canRunInstall(AppTaskState cacheData) {
        if (cacheData != null) {
            AsoTask task = cacheData.getTask();
            if (task != null) {
                String packageName = task.getAppPkgName();
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                }
                if (PackageUtil.isInstalled(packageName) && canContinue()) {
                    return step >= Stage.installApp.value;// 如果已经大于等于当前步骤，那么就可以运行当前任务
                }
            }
        }
        return false;
    }

    /**
     * Backs isValid and adds to the base check. The state must hold a task and be flagged as
     * started, which only runInstallFlow sets. Step must have reached installApp and the package
     * must be installed.
     */
    protected boolean isInstallReady(TaskDetail input, AppTaskState cacheData) {
        return super.isValid(input, cacheData)
                && cacheData != null
                && cacheData.getTask() != null
                && cacheData.isStarted()
                && step >= Stage.installApp.value
                && PackageUtil.isInstalled(cacheData.getTask().getAppPkgName());
    }

    protected AppTaskState runInstallFlow(TaskDetail input, AppTaskState cacheData, ActionContext context, ActionCallback<TaskDetail, AppTaskState> callback) {
        //0. 检查任务合法性
        if (input == null || input.getApp() == null) {
            // A missing task returns null instead of the cached state, so the caller gets no state
            // object back.
            return null;
        } else {
            // Gives the callback a chance to stop the run before any state is built.
            if (!execute(callback, context, input, cacheData)) {
                return cacheData;
            }
        }

        AsoTask task = input.getApp();
        String marketPackageName = task.getMarketPkgName();
        String packageName = task.getAppPkgName();
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(marketPackageName)) {
            // Both package names are needed later, the market's for launching and the app's for
            // polling, so either being empty ends the flow with null.
            return null;
        }
        //1.检查热门App是否启动
        if (cacheData == null) {
            // The cached state is reused when present, but its task is always replaced by the one
            // from the input.
            cacheData = new AppTaskState();
        }
        cacheData.setTask(task);
        callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create("正在检查应用商城的运行状况", MessageIds.STORE_RUN_CHECK), isStarted());
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        //3. 确保环境同步
        while (!AppContext.isForeground() && !PackageUtil.isRunning(marketPackageName) && canContinue()) {
            // Object.wait needs this object's monitor, and a notify on this object would end a
            // wait early.
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        //2.启动热门App
        if (AppContext.isForeground()) {
            // The market is launched only on this path, taken when AppContext.isForeground() is true.
            callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create("正在打开应用商城", MessageIds.STORE_OPENING), isStarted());
            if (!execute(callback, context, input, cacheData)) {
                return cacheData;
            }
            // The launch request is followed by polling, because the market counts as ready only
            // once PackageUtil.isRunning reports it.
            PackageUtil.launch(marketPackageName);
            while (!PackageUtil.isRunning(marketPackageName) && canContinue()) {
                synchronized (this) {
                    try {
                        this.wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If polling ended because canContinue() failed, the market may not be running, so the
            // flow stops here.
            if (!canContinue()) {
                return cacheData;
            }
        }
        //4. 提示应用商城已启动
        callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create("已经进入应用商城", MessageIds.STORE_ENTERED), isStarted());
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        //5. 更新任务状态
        cacheData.setStarted(true);
        callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create("任务状态开始更新", MessageIds.STORE_JUMP), isStarted());
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        // The returned step is stored even when the push fails. A failure here only posts an error
        // message and the flow goes on, unlike the two later pushes, which return.
        step = TaskStatusUpdater.pushStep(context, task, step, Stage.runMarket);//开始检查安装状态
        if (TaskStatusUpdater.getPushOk()) {
            callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create("任务状态已更新", MessageIds.STORE_DOWNLOAD_PROGRESS), isStarted());
        } else {
            callback.onMessage(context, input, cacheData, getSession(), MessageInfo.createError("任务状态更新失败", MessageIds.TASK_APPLY_FAILED), isStarted());
        }
        //4. 启动并等待安装成功
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create(String.format("开始检查%s的安装状况", task.getAppName()), MessageIds.STORE_DOWNLOAD_FAILED), isStarted());
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        // Blocks this thread until the package appears, this app returns to the front, or
        // canContinue() fails.
        boolean isInstalled = waitForInstall(packageName);//等待安装
        // The install time is committed before the stop check, so it is saved even when the run
        // was stopped. It is -1 when the package is absent.
        getPrimary().edit().putLong("aso_install_time", getInstallTime(packageName)).commit();
        if (!canContinue()) {
            return cacheData;
        }

        // No execute call follows the error message; the flow simply returns the state.
        if (!isInstalled) {
            callback.onMessage(context, input, cacheData, getSession(), MessageInfo.createError(String.format("%s尚未安装", task.getAppName()), MessageIds.FAILED), isStarted());
            return cacheData;
        }
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create(String.format("%s已安装成功", task.getAppName()), MessageIds.APP_INSTALLED), isStarted());
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.STORE_EXIT), isStarted());
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        // A failed push here ends the flow after posting the error, whatever execute returns.
        step = TaskStatusUpdater.pushStep(context, task, step, Stage.downloadApp);
        if (TaskStatusUpdater.getPushOk()) {
            callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create("更新任务状态成功", MessageIds.STAY_TIME_START), isStarted());
            if (!execute(callback, context, input, cacheData)) {
                return cacheData;
            }
        } else {
            callback.onMessage(context, input, cacheData, getSession(), MessageInfo.createError("更新任务状态失败", MessageIds.TASK_APPLY_FAILED), isStarted());
            if (!execute(callback, context, input, cacheData)) {
                return cacheData;
            }
            return cacheData;
        }
        callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create("正在更新任务状态", MessageIds.STAY_TIME), isStarted());
        if (!execute(callback, context, input, cacheData)) {
            return cacheData;
        }
        // The final push records installApp, which canRunInstall and isInstallReady later compare
        // against.
        step = TaskStatusUpdater.pushStep(context, task, step, Stage.installApp);
        if (TaskStatusUpdater.getPushOk()) {
            callback.onMessage(context, input, cacheData, getSession(), MessageInfo.create("更新任务状态成功", MessageIds.STAY_TIME_DONE), isStarted());
            if (!execute(callback, context, input, cacheData)) {
                return cacheData;
            }
        } else {
            callback.onMessage(context, input, cacheData, getSession(), MessageInfo.createError("更新任务状态失败", MessageIds.TASK_APPLY_FAILED), isStarted());
            if (!execute(callback, context, input, cacheData)) {
                return cacheData;
            }
            return cacheData;
        }
        // After the two input checks, every exit returns the same cacheData object, so partial
        // progress is always handed back.
        return cacheData;
    }

    /**
     * Writes the state object under getTag(), the step and the install time in a single commit.
     * Nothing is written when the input has no task.
     */
    protected void saveStep(ActionContext context, TaskDetail args, AppTaskState cacheData, boolean isSuccess) {
        if (args == null || args.getApp() == null) {
            return;
        }
        getPrimary().edit()
                .putObject(getTag(), cacheData)
                .putInt("aso_key_step", step)
                .putLong("aso_install_time", getInstallTime(args.getApp().getAppPkgName()))
                .commit();
    }

    @Override
    protected boolean canRetry(AppTaskState cacheData) {
        return canRunInstall(cacheData);
    }

    @Override
    protected boolean isValid(TaskDetail input, AppTaskState cacheData) {
        return isInstallReady(input, cacheData);
    }

    @Override
    protected String getTag() {
        return "AppInstallAction";
    }

    protected AppTaskState loadState(ActionContext context, TaskDetail args) {
        // A fresh store yields step 0, and the cached state is null until saveStep has run once.
        step = getPrimary().getInt("aso_key_step", 0);
        return (AppTaskState) getPrimary().getObject(getTag(), null);
    }

    /**
     * Reads PackageInfo.lastUpdateTime, in milliseconds since the epoch, for the package. It
     * returns -1 when the package manager does not know the name.
     */
    private long getInstallTime(String packageName) {
        try {
            return AppContext.getContext().getPackageManager()
                    .getPackageInfo(packageName, 0)
                    .lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 此方法会进入阻塞状态
     */
    private boolean waitForInstall(String packageName) {
        // An already-installed package skips the loop, and the method returns canContinue()
        // directly. The foreground check only runs after a 200 ms wait.
        while (!PackageUtil.isInstalled(packageName) && canContinue()) {
            synchronized (this) {
                try {
                    this.wait(200);
                    // Coming back to this app before the install ends the wait with false.
                    if (AppContext.isForeground()) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the package is installed or canContinue() failed, so this value tells the
        // two cases apart.
        return canContinue();
    }

    public void recordInstallTime(ActionContext context, TaskDetail args, AppTaskState cacheData, ActionListener listener) {
        // The API request cancel happens even when the input is missing.
        HttpClient.cancel(SdkContext.getApiUrl());
        if (args == null || args.getApp() == null) {
            return;
        }
        getPrimary().edit().putLong("aso_install_time", getInstallTime(args.getApp().getAppPkgName())).commit();
    }
}
