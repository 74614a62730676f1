/*
 * Base listener whose lifecycle hooks are all empty, so a subclass overrides only the events it
 * needs. It keeps the task in a package field, and isReady and getProgress read that task's fields
 * directly.
 */
package com.yj.mcsdk.task;

public class TaskListener {

    Task<?, ?> task;

    public final Task<?, ?> getTask() {
        return task;
    }

    /**
     * A listener with no task attached counts as ready, and its progress reads as 0.
     */
    public final boolean isReady() {
        if (task == null) {
            return true;
        }
        return task.enabled;
    }

    public final int getProgress() {
        if (task == null) {
            return 0;
        }
        return task.progress;
    }

    /**
     * 暂停后重试
     */
    public void onResume(ActionContext executor, ActionListener session, int listeners, int index,
            boolean done, boolean all) {
    }

    /**
     * 任务开始
     */
    public void onBegin(ActionContext executor, ActionListener session, int listeners, int index,
            boolean done) {
    }

    public void onUpdate(ActionContext executor, ActionListener session, int listeners, int index,
            float progress, float speed, boolean done) {
    }

    /**
     * 任务成功
     */
    public void onSuccess(ActionContext executor, ActionListener session, int listeners, int index,
            boolean done) {
    }

    /**
     * 任务结束
     */
    public void onEnd(ActionContext executor, ActionListener session, int listeners, int index,
            boolean done, boolean failure) {
    }

    /**
     * 任务失败
     */
    public void onFailure(ActionContext executor, ActionListener session, int listeners,
            int index, boolean done) {
    }

    public void onFinish(ActionContext executor, ActionListener session, int listeners, int index,
            boolean done) {
    }

    /**
     * 任务被跳过
     */
    public void onSkip(ActionContext executor, ActionListener session, int listeners, int index,
            boolean done) {
    }

    /**
     * 暂停
     */
    public void onWait(ActionContext executor, ActionListener session, int listeners, int index,
            boolean done) {
    }

    public void onTimeout(ActionContext executor, ActionListener session, int listeners,
            int index, boolean done) {
    }

    public void onBlock(ActionContext executor, ActionListener session, int listeners, int index,
            boolean done) {
    }

    public void onMessageEnd(ActionContext executor, ActionListener session, MessageInfo message,
            int listeners, int index, boolean done) {
    }

    /**
     * 新信息通知
     */
    public void onMessage(ActionContext executor, ActionListener session, MessageInfo message,
            int listeners, int index, boolean done) {
    }

    public void onProgressUpdate(ActionContext executor, ActionListener session, int listeners,
            int index, float progress, float speed, boolean done) {
    }
}
