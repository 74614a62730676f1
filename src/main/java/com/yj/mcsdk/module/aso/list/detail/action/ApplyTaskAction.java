/*
 * Applies for an ASO task by reporting the apply stage to the server, and caches both the result
 * and the last reported step so a later run can skip the request. The overrides map the framework
 * hooks onto local methods: fetchCached to loadStep, isValid to canApply, run to applyTask and
 * onFinish to saveStep. The step field is shared state. loadStep fills it,
 * TaskStatusUpdater.pushStep advances it, and saveStep and both checks read it, so the checks only
 * see a stored step after loadStep has run.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.SdkContext;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.Task;

/**
 * 申请一个任务
 *
 */
public class ApplyTaskAction extends Task<TaskState2, TaskApplyData> {
    /**
     * Last reported stage value for this task. It is 0 until loadStep reads a stored one, and it
     * is compared with Stage values to tell whether the apply stage was already reached.
     */
    private int step;

    @Override
    protected TaskApplyData fetchCached(ActionContext context, TaskState2 taskState) {
        return loadStep(context, taskState);
    }

    @Override
    protected TaskApplyData run(TaskState2 taskState, TaskApplyData taskApplyData, ActionContext context, ActionCallback<TaskState2, TaskApplyData> callback) {
        return applyTask(taskState, taskApplyData, context, callback);
    }

    @Override
    public void onBegin(ActionContext context, TaskState2 input, TaskApplyData defaultValue, ActionListener<TaskState2, TaskApplyData> listener) {
        notifyDone(context, input, defaultValue, listener);
    }

    @Override
    protected void onFinish(ActionContext context, TaskState2 input, TaskApplyData result, boolean cache) {
        saveStep(context, input, result, cache);
    }

    @Override
    protected boolean canRetry(TaskApplyData json) {
        return isApplyDone(json);
    }

    @Override
    protected boolean isValid(TaskState2 input, TaskApplyData result) {
        return canApply(input, result);
    }


    protected void saveStep(ActionContext context, TaskState2 input, TaskApplyData result, boolean cache) {
        // Stores the result under this action's tag and the step under a fixed key in one commit,
        // so the two are written together.
        getPrimary().edit().putObject(getTag(), result).putInt("aso_key_step", step).commit();
    }

    protected TaskApplyData loadStep(ActionContext context, TaskState2 input) {
        // The step is restored here because canApply and isApplyDone read the field, not the
        // cached object.
        step = getPrimary().getInt("aso_key_step", 0);
        return (TaskApplyData) getPrimary().getObject(getTag(), null);
    }


    /**
     * 判断是否可以从缓存中读取数据
     *
     * @param input 输入参数
     * @param data  缓存中的结果
     * @return 可以读取缓存=true 从网络获取=false
     */
    protected boolean canApply(TaskState2 input, TaskApplyData data) {
        // Without an input task there is nothing to match the cache against, so the network path
        // is taken.
        if (input == null || input.getTask() == null) {
            return false;
        }

        // A cached result counts only when a stage later than apply was already reported. When
        // step equals the apply value, applyTask runs again, but pushStep sends nothing because
        // the step is not below that stage.
        return super.isValid(input, data) && step > Stage.apply.value;
    }

    /**
     * 申请任务并设置申请任务状态
     *
     * @param input    输入参数
     * @param result   缓存
     * @param context  上下文
     * @param callback 回调
     */
    protected TaskApplyData applyTask(TaskState2 input, TaskApplyData result, ActionContext context, ActionCallback<TaskState2, TaskApplyData> callback) {
        //输入参数
        if (input == null || input.getTask() == null) {
            return null;
        }

        //终止
        if (!execute(callback, context, input, result)) {
            return result;
        }

        //当前任务
        AsoTask task = input.getTask();
        if (task == null) {
            return null;
        }

        //缓存数据
        if (result == null) {
            // A missing cache object is replaced so the task can be attached to it; the same
            // object is returned whether the report succeeds or not.
            result = new TaskApplyData();
        }
        result.setTask(task);

        //通知
        callback.onMessage(context, input, result, getSession(), MessageInfo.create("任务申请中......", MessageIds.TASK_APPLY), isStarted());
        if (!execute(callback, context, input, result)) {
            return result;
        }

        // pushStep may also raise the step to the task's locked step, or drop it to the display
        // stage on a rejected report; the new value is kept for saveStep.
        step = TaskStatusUpdater.pushStep(context, task, step, Stage.apply);

        //消息
        if (TaskStatusUpdater.getPushOk()) {
            callback.onMessage(context, input, result, getSession(), MessageInfo.create("申请任务成功", MessageIds.TASK_APPLY_SUCCESS), isStarted());
        } else {
            callback.onMessage(context, input, result, getSession(), MessageInfo.createError("申请任务失败", MessageIds.TASK_APPLY_FAILED), isStarted());
        }
        if (!execute(callback, context, input, result)) {
            return result;
        }

        //返回结果
        return result;
    }

    //终止掉上一个执行的任务
    public void notifyDone(ActionContext context, TaskState2 input, TaskApplyData result, ActionListener<TaskState2, TaskApplyData> listener) {
        // HttpClient.cancel is given the API URL, the same tag TaskStatusUpdater sets on its
        // posts, so requests still pending from an earlier action are cancelled.
        super.onBegin(context, input, result, listener);
        HttpClient.cancel(SdkContext.getApiUrl());
    }

    /**
     * 判断申请是否成功
     */
    protected boolean isApplyDone(TaskApplyData result) {
        // This uses >= where canApply uses >, so a result at exactly the apply stage counts as
        // applied for canRetry even though it is not read from the cache.
        return result != null && result.getTask() != null && step >= Stage.apply.value;
    }


    @Override
    protected String getTag() {
        return "AsoTaskApplyAction";
    }

}
