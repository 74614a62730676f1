/*
 * Turns a SignProgress into a CaptureTaskInfo that carries the progress's sign plus the
 * StringListProvider given at construction. The untyped Task hooks each cast their arguments and
 * forward to a typed helper. The cache path (buildState) and the run path (buildStateForStep)
 * build the same object from the progress, so a cached result and a fresh one look alike. onFinish
 * stores the CaptureTaskInfo in the primary store under the tag. canRetry and isValid allow reuse
 * only when the info is non-null and canContinue holds, and isValid also needs isStarted.
 */
package com.yj.mcsdk.module.sign.detail.action;

import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.Task;

public class AppRunningCaptureConnectionAction extends Task {

    /**
     * Shared by every CaptureTaskInfo this action builds; set once in the constructor and attached
     * to each result through setAsoTask.
     */
    private StringListProvider captureConnection;

    @Override
    protected Object fetchCached(ActionContext actionContext, Object object) {
        return buildState(actionContext, (SignProgress) object);
    }

    @Override
    protected Object run(
            Object object, Object params, ActionContext actionContext,
            ActionCallback actionCallback) {
        return buildStateForStep((SignProgress) object, (CaptureTaskInfo) params, actionContext, actionCallback);
    }

    @Override
    protected void onFinish(
            ActionContext actionContext, Object object, Object o2, boolean delegateAction) {
        saveState(actionContext, (SignProgress) object, (CaptureTaskInfo) o2, delegateAction);
    }

    @Override
    protected boolean canRetry(Object object) {
        return isStateValid((CaptureTaskInfo) object);
    }

    @Override
    protected boolean isValid(Object object, Object object2) {
        return canProceed((SignProgress) object, (CaptureTaskInfo) object2);
    }

    @Override
    protected String getTag() {
        // Also serves as the primary-store key in saveState, so changing it leaves earlier saved
        // results unread.
        return "AppRunningCaptureConnectionAction";
    }

    public AppRunningCaptureConnectionAction(StringListProvider captureMapProvider) {
        this.captureConnection = captureMapProvider;
    }

    /**
     * 保存本次Action运行的结果
     */
    protected void saveState(ActionContext actionContext, SignProgress object, CaptureTaskInfo object2, boolean delegateAction) {
        // Only the CaptureTaskInfo is written; the progress and the delegateAction flag play no
        // part in what is saved.
        this.getPrimary().edit().putObject(getTag(), object2).commit();
    }

    /**
     * 判断是否可以继续执行
     */
    protected boolean canProceed(SignProgress object, CaptureTaskInfo object2) {
        // All three must hold: a null info fails even when the task may continue and has started.
        boolean can = object2 != null && canContinue() && isStarted();
        return can;
    }

    /**
     * 根据任务进度构建任务状态
     */
    protected CaptureTaskInfo buildStateForStep(
            SignProgress object, CaptureTaskInfo object2, ActionContext actionContext, ActionCallback<SignProgress, CaptureTaskInfo> actionCallback) {
        // A null progress yields a null result rather than an empty CaptureTaskInfo; buildState
        // applies the same rule on the cache path.
        if (object == null) {
            return null;
        }
        CaptureTaskInfo sign = new CaptureTaskInfo();
        sign.setSign(object.getSign());
        sign.setAsoTask(captureConnection);
        return sign;
    }

    /**
     * 构建任务状态
     */
    protected CaptureTaskInfo buildState(ActionContext context, SignProgress result) {
        if (result == null) {
            return null;
        }
        CaptureTaskInfo sign = new CaptureTaskInfo();
        sign.setSign(result.getSign());
        sign.setAsoTask(captureConnection);
        return sign;
    }

    // 判断任务状态是否可用
    protected boolean isStateValid(CaptureTaskInfo task) {
        return task != null && canContinue();
    }

}
