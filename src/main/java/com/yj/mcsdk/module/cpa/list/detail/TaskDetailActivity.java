/*
 * Runs one CPA task for a host Activity as a chain of actions built through PageRouter.
 * start(Activity, CpaTaskInfo, StringListProvider) picks one of four flows from the task's
 * initial-step value, builds its chain with a TaskListener, attaches a floating hint window and
 * subscribes to that flow's start event. The listener turns step begins, messages and finishes
 * into button text, toasts, dialogs and window visibility. It also records each step code in
 * stepState, which later gates submitting, resuming and the release route. Calls go start(...)
 * first, then start() or the event to run or retry the chain, and release() last.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.NetConfig;
import com.yj.mcsdk.dialog.CpaNoticeDialog;
import com.yj.mcsdk.dialog.DialogBuilder;
import com.yj.mcsdk.window.FloatingWindow;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.ad.WebViewActivity;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.module.cpa.list.detail.submit.AppDownloadInstallAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.AppInstallAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.AppRunningCaptureAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.AppTaskAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.CaptureConnectionAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.CheckState;
import com.yj.mcsdk.module.cpa.list.detail.submit.CpaListRefreshAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.CpaStep;
import com.yj.mcsdk.module.cpa.list.detail.submit.CpaSubmitTask;
import com.yj.mcsdk.module.cpa.list.detail.submit.CpaTaskApplyAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.MessageIds;
import com.yj.mcsdk.module.cpa.list.detail.submit.PermissionCheckAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.StringTaskAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.SubmitStep;
import com.yj.mcsdk.module.cpa.list.detail.submit.TaskState;
import com.yj.mcsdk.module.cpa.list.waiter.CpaDetailWaiter;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.util.DeviceUtil;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.Logger2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain object, not an Activity subclass: it keeps the host Activity given to start(...) and
 * uses it to find the start button, build dialogs and finish. Every anonymous listener below reads
 * and writes the same fields, so one instance drives at most one chain at a time, and each flow
 * builder cancels any previous chain before replacing taskChain.
 */
public class TaskDetailActivity {

    private Activity activity;
    private CpaTaskInfo taskInfo;
    /**
     * Replaced only by the flow builders. The event handlers and listeners read it through the
     * field rather than through a captured copy, so they always act on the chain currently stored
     * here.
     */
    private ActionContext taskChain;
    /**
     * Handed unchanged to the screenshot-capture action of the flow that gets built:
     * CaptureConnectionAction in flow A and the link flow, AppRunningCaptureAction in flows B and
     * C.
     */
    private StringListProvider taskCallback;
    /**
     * Looked up in start(...) after the flow is built; every listener writes its status text
     * through this field.
     */
    private Button actionButton;
    /**
     * Created in start(...) and shared by whichever flow is built: STORE_ENTERED shows it, every
     * ERROR message closes it, step finishes in flows A, B and the link flow close it, and
     * release() hides it.
     */
    private FloatingWindow floatWindow;
    /**
     * Keyed by MessageIds codes and read only by onMessageEnd, which tests each value for
     * emptiness. A non-empty value lets the message title replace the button text. A value of ""
     * or a code with no entry leaves the button as it is, because SparseArray.get returns null for
     * a missing key and TextUtils.isEmpty treats null as empty.
     */
    private SparseArray<String> statusMessages = new SparseArray<>();
    /**
     * Code of the last step whose onBegin fired, and 0 until then. It is compared with 2, 3 and
     * CpaStep.RUN_APP.code, so it decides the button text, whether the start events resume the
     * chain, and which release route runs.
     */
    private int stepState;
    /**
     * Taken from the first initial-step JSON. It stays null when parsing fails, and
     * TextUtils.isEmpty(null) is true, so such a task with initial-step value 3 goes to flow C.
     */
    private String packageName;

    /**
     * Must run after taskInfo is assigned, because several entries call taskInfo.getTaskName()
     * while the table is filled and a null taskInfo would throw here. start(...) assigns the field
     * just before the call. Example: for a task named Foo, APP_OPENED stores "Foo已经打开" and
     * INSTALL_SUCCESS stores "Foo已安装成功".
     */
    private void initStatusMessages() {
        statusMessages.put(MessageIds.FAILED, "");
        statusMessages.put(MessageIds.USAGE_PERMISSION_REQUESTING, "正在申请应用查看使用情况权限");
        statusMessages.put(MessageIds.USAGE_PERMISSION_GRANTED, "申请应用查看使用情况权限成功");
        statusMessages.put(MessageIds.OVERLAY_PERMISSION_REQUESTING, "正在申请悬浮窗权限");
        statusMessages.put(MessageIds.OVERLAY_PERMISSION_GRANTED, "申请悬浮窗权限成功");
        statusMessages.put(MessageIds.STORAGE_PERMISSION_REQUESTING, "正在申请读写外存储权限");
        statusMessages.put(MessageIds.STORAGE_PERMISSION_GRANTED, "申请读写外存储权限成功");
        statusMessages.put(MessageIds.APPLYING, "任务申请中......");
        statusMessages.put(MessageIds.CONTINUE_TASK, "申请任务成功");
        statusMessages.put(MessageIds.APPLY_FAILED, "");
        statusMessages.put(MessageIds.CHECKING_APP_RUNNING, String.format("", taskInfo.getTaskName()));
        statusMessages.put(MessageIds.APP_OPENED, String.format("%s已经打开", taskInfo.getTaskName()));
        statusMessages.put(MessageIds.RUN_UPDATING_STATUS, "");
        statusMessages.put(MessageIds.RUN_UPDATE_STATUS_SUCCESS, "");
        // Values such as "%s" are stored as they are. onMessageEnd shows the message title and
        // only tests these values for emptiness, so any non-empty value has the same effect.
        statusMessages.put(MessageIds.RUN_CONTINUE_TASK, "%s");
        statusMessages.put(MessageIds.RUN_TASK_DONE, "运行任务已完成");
        statusMessages.put(MessageIds.CHECKING_STORE_INSTALL, "正在检查应用商城是否安装");
        statusMessages.put(MessageIds.STORE_DOWNLOAD_STARTED, "开始下载应用商城");
        statusMessages.put(MessageIds.DOWNLOAD_SUCCESS, "应用商城下载成功");
        statusMessages.put(MessageIds.INSTALLING_STORE, "正在安装应用商城");
        statusMessages.put(MessageIds.INSTALL_DONE, "已经安装应用商城");
        statusMessages.put(MessageIds.CHECKING_STORE_RUNNING, "正在检查应用商城的运行状况");
        statusMessages.put(MessageIds.OPENING_STORE, "正在打开应用商城");
        statusMessages.put(MessageIds.STORE_ENTERED, "已经进入应用商城");
        statusMessages.put(MessageIds.messageId26, "");
        statusMessages.put(MessageIds.messageId27, "");
        statusMessages.put(MessageIds.CHECKING_INSTALL, "");
        statusMessages.put(MessageIds.INSTALL_SUCCESS, String.format("%s已安装成功", taskInfo.getTaskName()));
        statusMessages.put(MessageIds.DOWNLOAD_UPDATING_STATUS, "");
        statusMessages.put(MessageIds.DOWNLOAD_UPDATE_STATUS_SUCCESS, "");
        statusMessages.put(MessageIds.INSTALL_UPDATING_STATUS, "");
        statusMessages.put(MessageIds.INSTALL_UPDATE_STATUS_SUCCESS, "");
        statusMessages.put(MessageIds.UNINSTALLING, "正在卸载已经存在的任务软件");
        statusMessages.put(MessageIds.UNINSTALL_DONE, "卸载完成, 点击继续");
        statusMessages.put(MessageIds.PREPARING_UPLOAD, "正在准备截图上传");
        statusMessages.put(MessageIds.SUBMIT_INFO_REQUIRED, "截图数量不足");
        statusMessages.put(MessageIds.COMPRESS_STARTED, "");
        statusMessages.put(MessageIds.COMPRESS_DONE, "");
        statusMessages.put(MessageIds.COMPRESS_FAILED, "截图压缩失败，请检查图片");
        statusMessages.put(MessageIds.UPDATING_STATUS, "");
        statusMessages.put(MessageIds.UPDATE_STATUS_SUCCESS, "");
        statusMessages.put(MessageIds.UPDATE_STATUS_FAILED, "");
        statusMessages.put(MessageIds.UPLOAD_SUCCESS, "%s");
        statusMessages.put(MessageIds.UPLOAD_FAILED, "%s");
        statusMessages.put(MessageIds.SUBMITTING, "");
        statusMessages.put(MessageIds.SUBMIT_SUCCESS, "");
        statusMessages.put(MessageIds.SUBMIT_FAILED, "更新任务状态失败,任务停止");
        statusMessages.put(MessageIds.COMPLETE_DIRECTLY, "");
    }

    /**
     * True once a step with code 2 or more has begun. Example: stepState 1 gives false, so the
     * start events toast instead of resuming and release() routes without StringTaskAction.
     * stepState 2 gives true.
     */
    boolean isStepTwoReached() {
        return stepState >= 2;
    }

    /**
     * True when a step past CpaStep.RUN_APP.code has begun and the task asks for screenshots, or
     * asks for identity but not screenshots; a task asking for neither always gets false. Example:
     * a screenshot task whose stepState is one above RUN_APP.code returns true, while the same
     * task with stepState equal to RUN_APP.code returns false.
     */
    boolean canSubmit() {
        if (taskInfo.isSubmitScreenshot()) {
            return stepState > CpaStep.RUN_APP.code && taskInfo.isSubmitScreenshot();
        } else if (!taskInfo.isSubmitScreenshot() && taskInfo.isSubmitIdentity()) {
            return stepState > CpaStep.RUN_APP.code;
        }
        return false;
    }

    /**
     * Applies the same task tests as canSubmit, but against the fixed threshold 3 instead of
     * RUN_APP.code. Example: a screenshot task at stepState 2 gives false, so !canFinishStep() is
     * true and validation toasts can show; at stepState 3 they are muted. A task asking for
     * neither screenshots nor identity always gives false, so its toasts are never muted.
     */
    boolean canFinishStep() {
        if (taskInfo.isSubmitScreenshot()) {
            return stepState >= 3 && taskInfo.isSubmitScreenshot();
        } else if (!taskInfo.isSubmitScreenshot() && taskInfo.isSubmitIdentity()) {
            return stepState >= 3;
        }
        return false;
    }

    /**
     * Order inside matters. The fields come first, then the status table, which needs taskInfo.
     * Next comes the package name that feeds the flow choice, then the chain, and only then the
     * button and window. The chain's listeners use actionButton, floatWindow, tipView and
     * iconView, which are assigned only near the end, so running the chain before this method
     * returns would reach null fields.
     */
    void start(Activity activity, CpaTaskInfo taskInfo, StringListProvider callback) {
        this.activity = activity;
        this.taskInfo = taskInfo;
        this.taskCallback = callback;
        initStatusMessages();
        try {
            // Malformed JSON or a missing "PackageName" key throws JSONException, which is caught
            // and printed. packageName then stays null and counts as empty in the flow choice
            // below.
            packageName = new JSONObject(taskInfo.getCpaTaskInitialSteps().get(0)).getString("PackageName");
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        // getInitialSteps() picks the flow: 1 builds flow A and 2 builds flow B. For 3, an empty
        // PackageName builds flow C and a non-empty one builds the link flow. Any other value
        // builds no chain, so taskChain stays null and release() and start() return early.
        if (taskInfo.getInitialSteps() == 1) {
            startTaskFlowA();
        } else if (taskInfo.getInitialSteps() == 2) {
            startTaskFlowB();
        } else if (taskInfo.getInitialSteps() == 3 && TextUtils.isEmpty(packageName)) {
            startTaskFlowC();
        } else if (taskInfo.getInitialSteps() == 3 && !TextUtils.isEmpty(packageName)) {
            startLinkTaskFlow();//link 任务
        }
        actionButton = (Button) activity.findViewById(R.id.btnStart);
        // The second argument is three quarters of the screen height, with the multiplication done
        // first so the integer division truncates only once: a height of 1920 gives 1440, and 1921
        // also gives 1440.
        floatWindow = FloatingWindow.create(0, DeviceUtil.getScreenHeight() * 3 / 4, Gravity.TOP);
        // Inflated with no parent, so the root view's layout_* attributes are ignored. The window
        // receives the bare view tree, and its children are looked up right after it is attached.
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.mc_layout_flaoting_window, null, false);
        // The window is attached to AppContext.getCurrentActivity(), not to the activity passed in.
        floatWindow.attach(AppContext.getCurrentActivity(), view);
        tipView = (TextView) view.findViewById(R.id.tv);
        iconView = (ImageView) view.findViewById(R.id.image);
        // The close icon only closes the window. A later STORE_ENTERED shows it again.
        view.findViewById(R.id.imageCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindow.close();
            }
        });
    }

    /**
     * Order matters here. The window is hidden even when no chain exists. PageRouter.remove runs
     * before the route choice. A running chain gets a refresh-only release route and is cancelled
     * at once. An idle chain is stopped, then gets a release route chosen by step, and is
     * cancelled at the end.
     */
    void release() {
        // The TASK_* subscriptions are bound to this controller; a released one must not start
        // its chain again.
        EventBus.getInstance().unregister(this);
        // release() must follow start(...): floatWindow is only created there, and this call runs
        // before the null check on taskChain.
        floatWindow.hide();
        if (taskChain == null) return;
        PageRouter.remove(taskChain.getTag());
        if (taskChain.isRunning()) {
            // The release route is keyed by the literal DEFAULT_TASK_RELEASE with the task id as a
            // string, so id 42 gives "42". A running chain never gets StringTaskAction here,
            // whatever stepState holds.
            PageRouter.createWithParam("DEFAULT_TASK_RELEASE", String.valueOf(taskInfo.getId())).addAction(new CpaListRefreshAction()).build().start();
            taskChain.cancel();
            return;
        } else if (!taskChain.isRunning()) {
            taskChain.stop();
        }
        if (isStepTwoReached()) {
            // Once a step with code 2 or more has begun, StringTaskAction runs ahead of the list
            // refresh; before that, the route only refreshes the list.
            PageRouter.createWithParam("DEFAULT_TASK_RELEASE", String.valueOf(taskInfo.getId())).addAction(new StringTaskAction()).addAction(new CpaListRefreshAction()).build().start();
        } else {
            PageRouter.createWithParam("DEFAULT_TASK_RELEASE", String.valueOf(taskInfo.getId())).addAction(new CpaListRefreshAction()).build().start();
        }
        taskChain.cancel();
    }

    /**
     * 启动任务A
     */
    private void startTaskFlowA() {
        // Any previous chain is cancelled before the field is overwritten, since its listeners
        // write the same button, window and stepState as the new one.
        if (taskInfo == null) return;
        if (taskChain != null) taskChain.cancel();

        // Flow A, keyed by the task id, adds these actions in order: permission check, task apply,
        // the apply-stage callback, app install, app task, screenshot capture with taskCallback,
        // then the submit step.
        taskChain = PageRouter.createWithParam(String.valueOf(taskInfo.getId()), taskInfo)
                .addAction(new PermissionCheckAction())
                .addAction(new CpaTaskApplyAction())
                .addAction(new ActionCallback<CheckState, TaskState>() {
                    // This is the apply-stage callback, typed on CheckState and TaskState. Its
                    // onFinish pauses the chain unless isChainStart is true, so after this stage
                    // the chain waits for the TASK_STATE event or start() to move it on.
                    @Override
                    public void onBegin(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainEnd) {
                        super.onBegin(actionContext, status, info, listener, isChainEnd);
                        actionButton.setText("任务申请中......");
                    }

                    @Override
                    public void onFinish(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainStart, boolean isChainEnd) {
                        super.onFinish(actionContext, status, info, listener, isChainStart, isChainEnd);
                        if (!isChainStart) {
                            taskChain.pause();
                        }
                    }

                    @Override
                    public void onEnd(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainStart, boolean isChainEnd) {
                        super.onEnd(actionContext, status, info, listener, isChainStart, isChainEnd);
                        // The progress-bar post fires at the end of the apply stage whether or not
                        // the chain was paused above.
                        EventBus.getInstance().post("PROGRESS_BAR_STATE", "1");
                    }
                })
                .addAction(new AppInstallAction())
                .addAction(new AppTaskAction())
                .addAction(new CaptureConnectionAction(taskCallback))
                .addAction(new SubmitStep())
                .build()
                .add(new TaskListener() {
                    // This is the chain-wide listener. All four flows attach a listener of this
                    // shape; they differ in onFinish, in a few onMessageEnd codes, and in how
                    // their start event moves the chain.
                    @Override
                    public void onBegin(ActionContext context, ActionListener listener, int code, int state, boolean fromStart) {
                        super.onBegin(context, listener, code, state, fromStart);
                        // This is the only write to stepState besides its default 0, so the field
                        // always holds the code of the last step that began, even after that step
                        // stops.
                        stepState = code;
                    }

                    @Override
                    public void onProgressUpdate(ActionContext context, ActionListener listener, int code, int state, float current, float max, boolean isStart) {
                        super.onProgressUpdate(context, listener, code, state, current, max, isStart);
                        if (code == CpaStep.RUN_APP.code) {
                            // Only the RUN_APP step logs progress. Both values are cast to int,
                            // which truncates: current 12.7 with max 30 logs 12 seconds run and 17
                            // left (17.3 truncated).
                            Logger2.log(String.format("已运行%s秒,剩余%s秒", (int) current, (int) (max - current)));
                        }
                    }

                    @Override
                    public void onFinish(ActionContext context, ActionListener listener, int code, int state, boolean isChainEnd) {
                        // canSubmit() chooses between the submit text and the continue text. For a
                        // task needing neither screenshots nor identity it is false, so the button
                        // always offers to continue.
                        if (canSubmit()) {
                            actionButton.setText("提交信息");
                        } else {
                            actionButton.setText("继续任务");
                        }

                        floatWindow.close();
                    }

                    @Override
                    public void onMessage(ActionContext context, ActionListener listener, MessageInfo msg, int code, int state, boolean canBeOverlap) {
                        // Dispatch by message code. USAGE_PERMISSION_REQUESTING and
                        // OVERLAY_PERMISSION_REQUESTING pause the chain and ask for permission.
                        // APPLY_FAILED, UPDATE_STATUS_FAILED and SUBMIT_FAILED show the invalid-task
                        // dialog, which finishes the activity. PHONE_EMPTY to OTHER_IDENTITY_EMPTY
                        // and SUBMIT_INFO_REQUIRED stop the chain at the current step, which the
                        // start button runs again. RETURNED_TO_CURRENT_APP stops it silently, but only during
                        // RUN_APP and only when canBeOverlap is false. Any other code is ignored here.
                        if (msg.getCode() == MessageIds.USAGE_PERMISSION_REQUESTING) {
                            // showConfirmDialog pauses the context before posting the dialog, so
                            // the chain holds until the user answers.
                            showConfirmDialog(context, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if (msg.getCode() == MessageIds.OVERLAY_PERMISSION_REQUESTING) {
                            showConfirmDialog(context, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if (msg.getCode() == MessageIds.APPLY_FAILED || msg.getCode() == MessageIds.UPDATE_STATUS_FAILED || msg.getCode() == MessageIds.SUBMIT_FAILED) {
                            // No stop or pause is called for these three codes; the invalid-task
                            // dialog only finishes the host activity when it is dismissed or
                            // confirmed.
                            showInvalidDialog();
                        } else if (msg.getCode() == MessageIds.PHONE_EMPTY) {
                            context.stop();
                            // The stop always happens. The toast appears only when canBeOverlap
                            // is true and no step with code 3 or above has begun, so the check can
                            // stop again later without toasting.
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("手机号不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.PHONE_INVALID) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("请输入正确的手机号");
                            }
                        } else if (msg.getCode() == MessageIds.ID_CARD_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("身份证号不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.ID_CARD_INVALID) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("请输入正确的身份证号");
                            }
                        } else if (msg.getCode() == MessageIds.OTHER_IDENTITY_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("其他身份认证不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.SUBMIT_INFO_REQUIRED) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("截图数量不够");
                            }
                        } else if (msg.getCode() == MessageIds.RETURNED_TO_CURRENT_APP && code == CpaStep.RUN_APP.code && !canBeOverlap) {
                            context.stop();
                        }
                    }

                    @Override
                    public void onMessageEnd(ActionContext context, ActionListener listener, MessageInfo msg, int code, int state, boolean canBeOverlap) {
                        // Example: PREPARING_UPLOAD has a non-empty entry, so the button first
                        // takes the message title and the branch below then overwrites it with the
                        // submit text. SUBMITTING maps to "", so it leaves the current text
                        // untouched.
                        String txt = statusMessages.get(msg.getCode());
                        // Every message title is logged, whether or not it reaches the button.
                        Logger2.log(msg.getTitle().toString());
                        if (!TextUtils.isEmpty(txt)) {
                            actionButton.setText(msg.getTitle().toString());
                        }
                        // ERROR is tested first, so an error message never reaches the
                        // code-specific branches below, even when its code is STORE_ENTERED or
                        // PREPARING_UPLOAD. It only closes the floating window.
                        if (msg.getType() == MessageInfo.MessageType.ERROR) {
                            floatWindow.close();

                        } else if (msg.getCode() == MessageIds.RUN_TASK_DONE) {
                            // RUN_TASK_DONE has a non-empty entry, so the button already shows its
                            // title; the toast adds a prompt to go back and submit.
                            Logger.getInstance().toast("请返回提交任务");
                        } else if (msg.getCode() == MessageIds.STORE_ENTERED) {

                            tipView.setText(AppConfig.formatText(taskInfo.isSubmitScreenshot() ? taskInfo.getSubmitScreenshotTips() : taskInfo.getSubmitScreenshotTips()));

                            ImageLoader.getInstance().load(taskInfo.getTaskIcon(), iconView);
                            // STORE_ENTERED fills the window with the task's screenshot tips and
                            // icon and shows it. The next step finish or error message closes it
                            // again.
                            floatWindow.show();

                            // For screenshot tasks, the same tips also appear as a toast through
                            // showToast, on top of the window text.
                            if (taskInfo.isSubmitScreenshot()) {
                                showToast(taskInfo.getSubmitScreenshotTips());
                            }
                        } else if (msg.getCode() == MessageIds.PREPARING_UPLOAD || msg.getCode() == MessageIds.SUBMIT_INFO_REQUIRED) {
                            // Both codes reset the button to the submit text. SUBMIT_INFO_REQUIRED
                            // has already stopped the chain in onMessage, so the button is ready
                            // for start() to retry.
                            actionButton.setText("提交信息");
                        }
                    }

                    @Override
                    public void onResume(ActionContext context, ActionListener listener, int code, int state, boolean fromRetry, boolean isChainEnd) {
                        // When the resumed code equals state, the finish dialog is requested and
                        // the button shows awaiting review for screenshot tasks or task completed
                        // otherwise. This is flow A's only call to showFinishDialog.
                        if (code == state) {
                            showFinishDialog();
                            if (taskInfo.isSubmitScreenshot()) {
                                actionButton.setText("待审核");
                            } else {
                                actionButton.setText("完成任务");
                            }

                        } else if (code == CpaStep.RUN_APP.code) {

                        }
                    }
                });
        // This is flow A's start event; its String payload is ignored.
        EventBus.getInstance().subscribe("TASK_STATE", String.class, new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String s) {
                // An underway task calls start() on the chain. Otherwise a chain at stepState 2 or
                // more is resumed, and stepState 0 or 1 only toasts that the task must be applied
                // for first.
                if (taskInfo.isUnderway()) {
                    taskChain.start();
                } else {
                    if (isStepTwoReached() == true) {
                        taskChain.resume();
                    } else {
                        Logger.getInstance().toast("请先申请任务");
                    }
                }
            }
        }).bind(this);
    }

    /**
     * 启动任务B
     */
    private void startTaskFlowB() {
        if (taskInfo == null) return;
        if (taskChain != null) taskChain.cancel();

        // Flow B is shorter than A: after the apply stage it goes straight to
        // AppRunningCaptureAction with taskCallback and then CpaSubmitTask, with no install or
        // app-task actions.
        taskChain = PageRouter.createWithParam(String.valueOf(taskInfo.getId()), taskInfo)
                .addAction(new PermissionCheckAction())
                .addAction(new CpaTaskApplyAction())
                .addAction(new ActionCallback<CheckState, TaskState>() {
                    @Override
                    public void onBegin(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainEnd) {
                        super.onBegin(actionContext, status, info, listener, isChainEnd);
                        actionButton.setText("任务申请中......");
                    }

                    @Override
                    public void onFinish(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainStart, boolean isChainEnd) {
                        super.onFinish(actionContext, status, info, listener, isChainStart, isChainEnd);
                        if (!isChainStart) {
                            taskChain.pause();
                            // Unlike flow A, the pause is paired with a toast that the application
                            // succeeded.
                            Logger.getInstance().toast("申请任务成功");
                        }
                    }

                    @Override
                    public void onEnd(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainStart, boolean isChainEnd) {
                        super.onEnd(actionContext, status, info, listener, isChainStart, isChainEnd);
                        EventBus.getInstance().post("PROGRESS_BAR_STATE", "1");
                    }
                })
                .addAction(new AppRunningCaptureAction(taskCallback))
                .addAction(new CpaSubmitTask())
                .build()
                .add(new TaskListener() {
                    @Override
                    public void onBegin(ActionContext context, ActionListener listener, int code, int state, boolean fromStart) {
                        super.onBegin(context, listener, code, state, fromStart);
                        stepState = code;
                    }

                    @Override
                    public void onProgressUpdate(ActionContext context, ActionListener listener, int code, int state, float current, float max, boolean isStart) {
                        super.onProgressUpdate(context, listener, code, state, current, max, isStart);
                        if (code == CpaStep.RUN_APP.code) {
                            Logger2.log(String.format("已运行%s秒,剩余%s秒", (int) current, (int) (max - current)));
                        }
                    }

                    @Override
                    public void onFinish(ActionContext context, ActionListener listener, int code, int state, boolean isChainEnd) {
                        // Every step finish in flow B sets the submit text without consulting
                        // canSubmit(), then closes the window.
                        actionButton.setText("提交信息");
                        floatWindow.close();
                    }

                    @Override
                    public void onMessage(ActionContext context, ActionListener listener, MessageInfo msg, int code, int state, boolean canBeOverlap) {
                        // The dispatch here is the same, code by code, as flow A's onMessage.
                        if (msg.getCode() == MessageIds.USAGE_PERMISSION_REQUESTING) {
                            showConfirmDialog(context, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if (msg.getCode() == MessageIds.OVERLAY_PERMISSION_REQUESTING) {
                            showConfirmDialog(context, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if (msg.getCode() == MessageIds.APPLY_FAILED || msg.getCode() == MessageIds.UPDATE_STATUS_FAILED || msg.getCode() == MessageIds.SUBMIT_FAILED) {
                            showInvalidDialog();
                        } else if (msg.getCode() == MessageIds.PHONE_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("手机号不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.PHONE_INVALID) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("请输入正确的手机号");
                            }
                        } else if (msg.getCode() == MessageIds.ID_CARD_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("身份证号不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.ID_CARD_INVALID) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("请输入正确的身份证号");
                            }
                        } else if (msg.getCode() == MessageIds.OTHER_IDENTITY_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("其他身份认证不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.SUBMIT_INFO_REQUIRED) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("截图数量不够");
                            }
                        } else if (msg.getCode() == MessageIds.RETURNED_TO_CURRENT_APP && code == CpaStep.RUN_APP.code && !canBeOverlap) {
                            context.stop();
                        }

                    }

                    @Override
                    public void onMessageEnd(ActionContext context, ActionListener listener, MessageInfo msg, int code, int state, boolean canBeOverlap) {
                        // The title gate runs before the type check. Example: an ERROR-type
                        // message whose code has a non-empty entry still puts its title on the
                        // button before the window closes.
                        String txt = statusMessages.get(msg.getCode());
                        Logger2.log(msg.getTitle().toString());
                        if (!TextUtils.isEmpty(txt)) {
                            actionButton.setText(msg.getTitle().toString());
                        }
                        if (msg.getType() == MessageInfo.MessageType.ERROR) {
                            floatWindow.close();
                        } else if (msg.getCode() == MessageIds.APP_OPENED) {
                            // the app-opened message needs no further handling
                        } else if (msg.getCode() == MessageIds.STORE_ENTERED) {

                            tipView.setText(AppConfig.formatText(taskInfo.isSubmitScreenshot() ? taskInfo.getSubmitScreenshotTips() : taskInfo.getSubmitScreenshotTips()));

                            ImageLoader.getInstance().load(taskInfo.getTaskIcon(), iconView);
                            floatWindow.show();

                            if (taskInfo.isSubmitScreenshot()) {
                                showToast(taskInfo.getSubmitScreenshotTips());
                            }
                        } else if (msg.getCode() == MessageIds.PREPARING_UPLOAD || msg.getCode() == MessageIds.SUBMIT_INFO_REQUIRED || msg.getCode() == MessageIds.SUBMIT_INFO) {
                            // SUBMIT_INFO joins PREPARING_UPLOAD and SUBMIT_INFO_REQUIRED here;
                            // only flows B and C react to it.
                            actionButton.setText("提交信息");
                        }

                    }

                    @Override
                    public void onResume(ActionContext context, ActionListener listener, int code, int state, boolean fromRetry, boolean isChainEnd) {
                        if (code == state) {
                            showFinishDialog();

                            if (taskInfo.isSubmitScreenshot()) {
                                actionButton.setText("待审核");
                            } else {
                                actionButton.setText("完成任务");
                            }

                        } else if (code == CpaStep.RUN_APP.code) {

                        }
                    }
                });
        // Flow B uses its own event name, TASK_CODE_STATE, with the same start, resume or toast
        // choice as flow A; the payload is ignored.
        EventBus.getInstance().subscribe("TASK_CODE_STATE", String.class, new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String s) {
                if (taskInfo.isUnderway()) {
                    taskChain.start();
                } else {
                    if (isStepTwoReached() == true) {
                        taskChain.resume();
                    } else {
                        Logger.getInstance().toast("请先申请任务");
                    }
                }
            }
        }).bind(this);
    }

    /**
     * 启动任务C
     */
    private void startTaskFlowC() {
        if (taskInfo == null) return;
        if (taskChain != null) taskChain.cancel();

        // Flow C has the same actions as flow B; only its listener's onFinish and its start event
        // differ.
        taskChain = PageRouter.createWithParam(String.valueOf(taskInfo.getId()), taskInfo)
                .addAction(new PermissionCheckAction())
                .addAction(new CpaTaskApplyAction())
                .addAction(new ActionCallback<CheckState, TaskState>() {
                    @Override
                    public void onBegin(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainEnd) {
                        super.onBegin(actionContext, status, info, listener, isChainEnd);
                        actionButton.setText("任务申请中......");
                    }

                    @Override
                    public void onFinish(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainStart, boolean isChainEnd) {
                        super.onFinish(actionContext, status, info, listener, isChainStart, isChainEnd);
                        if (!isChainStart) {
                            // Pauses the same way as flow A, with no toast.
                            taskChain.pause();

                        }
                    }

                    @Override
                    public void onEnd(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainStart, boolean isChainEnd) {
                        super.onEnd(actionContext, status, info, listener, isChainStart, isChainEnd);
                        EventBus.getInstance().post("PROGRESS_BAR_STATE", "1");
                    }
                })
                .addAction(new AppRunningCaptureAction(taskCallback))
                .addAction(new CpaSubmitTask())
                .build()
                .add(new TaskListener() {
                    @Override
                    public void onBegin(ActionContext context, ActionListener listener, int code, int state, boolean fromStart) {
                        super.onBegin(context, listener, code, state, fromStart);
                        stepState = code;
                    }

                    @Override
                    public void onProgressUpdate(ActionContext context, ActionListener listener, int code, int state, float current, float max, boolean isStart) {
                        super.onProgressUpdate(context, listener, code, state, current, max, isStart);
                        if (code == CpaStep.RUN_APP.code) {
                            Logger2.log(String.format("已运行%s秒,剩余%s秒", (int) current, (int) (max - current)));
                        }
                    }

                    @Override
                    public void onFinish(ActionContext context, ActionListener listener, int code, int state, boolean isChainEnd) {
                        // Unlike the other flows, a step finish here leaves the floating window
                        // open. It stays until an ERROR message, the close icon or release()
                        // removes it.
                        actionButton.setText("提交信息");
                    }

                    @Override
                    public void onMessage(ActionContext context, ActionListener listener, MessageInfo msg, int code, int state, boolean canBeOverlap) {
                        // The dispatch here is the same, code by code, as flow A's onMessage.
                        if (msg.getCode() == MessageIds.USAGE_PERMISSION_REQUESTING) {
                            showConfirmDialog(context, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if (msg.getCode() == MessageIds.OVERLAY_PERMISSION_REQUESTING) {
                            showConfirmDialog(context, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if (msg.getCode() == MessageIds.APPLY_FAILED || msg.getCode() == MessageIds.UPDATE_STATUS_FAILED || msg.getCode() == MessageIds.SUBMIT_FAILED) {
                            showInvalidDialog();
                        } else if (msg.getCode() == MessageIds.PHONE_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("手机号不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.PHONE_INVALID) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("请输入正确的手机号");
                            }
                        } else if (msg.getCode() == MessageIds.ID_CARD_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("身份证号不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.ID_CARD_INVALID) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("请输入正确的身份证号");
                            }
                        } else if (msg.getCode() == MessageIds.OTHER_IDENTITY_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("其他身份认证不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.SUBMIT_INFO_REQUIRED) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("截图数量不够");
                            }
                        } else if (msg.getCode() == MessageIds.RETURNED_TO_CURRENT_APP && code == CpaStep.RUN_APP.code && !canBeOverlap) {
                            context.stop();
                        }

                    }

                    @Override
                    public void onMessageEnd(ActionContext context, ActionListener listener, MessageInfo msg, int code, int state, boolean canBeOverlap) {
                        String txt = statusMessages.get(msg.getCode());
                        Logger2.log(msg.getTitle().toString());
                        if (!TextUtils.isEmpty(txt)) {
                            actionButton.setText(msg.getTitle().toString());
                        }
                        if (msg.getType() == MessageInfo.MessageType.ERROR) {
                            floatWindow.close();
                        } else if (msg.getCode() == MessageIds.APP_OPENED) {
                            // the app-opened message needs no further handling
                        } else if (msg.getCode() == MessageIds.STORE_ENTERED) {

                            tipView.setText(AppConfig.formatText(taskInfo.isSubmitScreenshot() ? taskInfo.getSubmitScreenshotTips() : taskInfo.getSubmitScreenshotTips()));

                            ImageLoader.getInstance().load(taskInfo.getTaskIcon(), iconView);
                            floatWindow.show();

                            if (taskInfo.isSubmitScreenshot()) {
                                showToast(taskInfo.getSubmitScreenshotTips());
                            }
                        } else if (msg.getCode() == MessageIds.PREPARING_UPLOAD || msg.getCode() == MessageIds.SUBMIT_INFO_REQUIRED || msg.getCode() == MessageIds.SUBMIT_INFO) {
                            actionButton.setText("提交信息");
                        }

                    }

                    @Override
                    public void onResume(ActionContext context, ActionListener listener, int code, int state, boolean fromRetry, boolean isChainEnd) {
                        if (code == state) {
                            showFinishDialog();
                            if (taskInfo.isSubmitScreenshot()) {
                                actionButton.setText("待审核");
                            } else {
                                actionButton.setText("完成任务");
                            }

                        } else if (code == CpaStep.RUN_APP.code) {

                        }
                    }
                });

        // TASK_LINK_STATE1 carries a URL as its payload. The chain is started or resumed first and
        // the URL is opened right after; when the toast branch runs, nothing is opened.
        EventBus.getInstance().subscribe("TASK_LINK_STATE1", String.class, new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String s) {
                if (taskInfo.isUnderway()) {
                    taskChain.start();
                    openUrl(s);
                } else {
                    if (isStepTwoReached() == true) {
                        taskChain.resume();
                        openUrl(s);
                    } else {
                        Logger.getInstance().toast("请先申请任务");
                    }
                }
            }
        }).bind(this);
    }

    /**
     * 启动链接任务
     */
    private void startLinkTaskFlow() {

        if (taskInfo == null) return;
        if (taskChain != null) taskChain.cancel();

        // The link flow keeps flow A's order, but AppDownloadInstallAction takes the place of
        // AppInstallAction.
        taskChain = PageRouter.createWithParam(String.valueOf(taskInfo.getId()), taskInfo)
                .addAction(new PermissionCheckAction())
                .addAction(new CpaTaskApplyAction())
                .addAction(new ActionCallback<CheckState, TaskState>() {
                    @Override
                    public void onBegin(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainEnd) {
                        super.onBegin(actionContext, status, info, listener, isChainEnd);
                        actionButton.setText("任务申请中......");
                    }

                    @Override
                    public void onFinish(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainStart, boolean isChainEnd) {
                        super.onFinish(actionContext, status, info, listener, isChainStart, isChainEnd);
                        if (!isChainStart) {
                            // Pauses the same way as flow A, with no toast.
                            taskChain.pause();

                        }
                    }

                    @Override
                    public void onEnd(ActionContext actionContext, CheckState status, TaskState info, ActionListener listener, boolean isChainStart, boolean isChainEnd) {
                        super.onEnd(actionContext, status, info, listener, isChainStart, isChainEnd);
                        EventBus.getInstance().post("PROGRESS_BAR_STATE", "1");
                    }
                })
                .addAction(new AppDownloadInstallAction())
                .addAction(new AppTaskAction())
                .addAction(new CaptureConnectionAction(taskCallback))
                .addAction(new SubmitStep())
                .build()
                .add(new TaskListener() {
                    @Override
                    public void onBegin(ActionContext context, ActionListener listener, int code, int state, boolean fromStart) {
                        super.onBegin(context, listener, code, state, fromStart);
                        stepState = code;
                    }

                    @Override
                    public void onProgressUpdate(ActionContext context, ActionListener listener, int code, int state, float current, float max, boolean isStart) {
                        super.onProgressUpdate(context, listener, code, state, current, max, isStart);
                        if (code == CpaStep.RUN_APP.code) {
                            Logger2.log(String.format("已运行%s秒,剩余%s秒", (int) current, (int) (max - current)));
                        }
                    }

                    @Override
                    public void onFinish(ActionContext context, ActionListener listener, int code, int state, boolean isChainEnd) {
                        // Uses the same submit-or-continue choice as flow A, and closes the window
                        // afterwards.
                        if (canSubmit()) {
                            actionButton.setText("提交信息");
                        } else {
                            actionButton.setText("继续任务");
                        }
                        floatWindow.close();
                    }

                    @Override
                    public void onMessage(ActionContext context, ActionListener listener, MessageInfo msg, int code, int state, boolean canBeOverlap) {
                        if (msg.getCode() == MessageIds.USAGE_PERMISSION_REQUESTING) {
                            showConfirmDialog(context, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if (msg.getCode() == MessageIds.OVERLAY_PERMISSION_REQUESTING) {
                            showConfirmDialog(context, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if (msg.getCode() == MessageIds.APPLY_FAILED || msg.getCode() == MessageIds.UPDATE_STATUS_FAILED || msg.getCode() == MessageIds.SUBMIT_FAILED) {
                            showInvalidDialog();
                        } else if (msg.getCode() == MessageIds.PHONE_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("手机号不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.PHONE_INVALID) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("请输入正确的手机号");
                            }
                        } else if (msg.getCode() == MessageIds.ID_CARD_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("身份证号不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.ID_CARD_INVALID) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("请输入正确的身份证号");
                            }
                        } else if (msg.getCode() == MessageIds.OTHER_IDENTITY_EMPTY) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("其他身份认证不能为空");
                            }
                        } else if (msg.getCode() == MessageIds.SUBMIT_INFO_REQUIRED) {
                            context.stop();
                            if (canBeOverlap && !canFinishStep()) {
                                Logger.getInstance().toast("截图数量不够");
                            }
                        } else if (msg.getCode() == MessageIds.RETURNED_TO_CURRENT_APP && code == CpaStep.RUN_APP.code && !canBeOverlap) {
                            context.stop();
                        }
                    }

                    @Override
                    public void onMessageEnd(ActionContext context, ActionListener listener, MessageInfo msg, int code, int state, boolean canBeOverlap) {
                        String txt = statusMessages.get(msg.getCode());
                        Logger2.log(msg.getTitle().toString());
                        if (!TextUtils.isEmpty(txt)) {
                            actionButton.setText(msg.getTitle().toString());
                        }
                        if (msg.getType() == MessageInfo.MessageType.ERROR) {
                            floatWindow.close();
                        } else if (msg.getCode() == MessageIds.APP_OPENED) {
                            // the app-opened message needs no further handling
                        } else if (msg.getCode() == MessageIds.STORE_ENTERED) {
                            tipView.setText(AppConfig.formatText(taskInfo.isSubmitScreenshot() ? taskInfo.getSubmitScreenshotTips() : taskInfo.getSubmitScreenshotTips()));
                            ImageLoader.getInstance().load(taskInfo.getTaskIcon(), iconView);
                            floatWindow.show();
                            if (taskInfo.isSubmitScreenshot()) {
                                showToast(taskInfo.getSubmitScreenshotTips());
                            }
                        } else if (msg.getCode() == MessageIds.PREPARING_UPLOAD || msg.getCode() == MessageIds.SUBMIT_INFO_REQUIRED) {
                            actionButton.setText("提交信息");
                        } else if (msg.getCode() == MessageIds.APP_NOT_INSTALLED) {
                            // Only the link flow reacts to APP_NOT_INSTALLED, with a not-installed
                            // toast. An ERROR-type message with this code still stops at the
                            // window-closing branch.
                            Logger.getInstance().toast("尚未安装");
                        }

                    }

                    @Override
                    public void onResume(ActionContext context, ActionListener listener, int code, int state, boolean fromRetry, boolean isChainEnd) {
                        if (code == state) {
                            showFinishDialog();
                            if (taskInfo.isSubmitScreenshot()) {
                                actionButton.setText("待审核");
                            } else {
                                actionButton.setText("完成任务");
                            }
                        } else if (code == CpaStep.RUN_APP.code) {

                        }
                    }
                });

        // The link flow makes its own choice here. An underway task calls resume(), not start(),
        // and then opens the payload URL. Otherwise, stepState exactly 2 opens the URL and then
        // calls start(). A later step calls resume() without opening the URL, and stepState 0 or 1
        // only toasts.
        EventBus.getInstance().subscribe("TASK_LINK_STATE2", String.class, new EventBus.EventListener<String>() {
            int count = 0;

            @Override
            public void onEvent(String s) {
                if (taskInfo.isUnderway()) {
                    taskChain.resume();
                    openUrl(s);
                } else {
                    // Example: stepState 2 opens the browser and starts the chain; stepState 3
                    // goes to the next branch, resumes, and opens nothing.
                    if (stepState == 2) {
                        openUrl(s);
                        taskChain.start();
                    } else if (stepState > 2) {
                        taskChain.resume();
                    } else {
                        Logger.getInstance().toast("请先申请任务");
                    }
                }
            }
        }).bind(this);
    }

    /**
     * Assigned in start() from the floating window layout and filled in when STORE_ENTERED arrives.
     */
    private TextView tipView;
    private ImageView iconView;

    /**
     * Formats the hint with AppConfig.formatText and passes 1 as the second toast argument, unlike
     * the one-argument toasts in the listeners.
     */
    private void showToast(String hit) {
        Logger.getInstance().toast(AppConfig.formatText(hit), 1);
    }

    /**
     * 提示完成任务并获取奖励
     */
    private void showFinishDialog() {
        // The dialog is chosen inside the loadAdsAndTasks callback, with 2 and 1 passed through as
        // given. A non-empty ad list gives an ad dialog; otherwise a returned CPA task gives a
        // next-task dialog; otherwise a plain finished dialog is shown. All three finish the host
        // activity whichever way they close.
        TaskApi.getInstance().loadAdsAndTasks(2, 1, new SdkCore.AdListCallback() {
            @Override
            public void onListsLoaded(final ArrayList<AdItem> sentData, AsoTaskInfoImpl asoTaskInfo, final CpaTaskInfoImpl cpaTaskInfo) {
                // The result may arrive after the host activity started closing or was destroyed;
                // returning early keeps any dialog from being built on it.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (sentData.isEmpty()) {
                    if (cpaTaskInfo == null) {
                            // Dismissing and the button both just finish the activity.
                            DialogBuilder.create(activity).setTitle("任务已完成").setIcon(R.drawable.task_finish).setCancelListener(new DialogBuilder.CancelListener() {
                                @Override
                                public void onCancel() {
                                    activity.finish();
                                }
                            }).setPositiveButton("继续赚钱", new DialogBuilder.ButtonListener() {
                                @Override
                                public void onClick() {
                                    activity.finish();
                                }
                            }).show();
                    } else {
                            // A next task came back, so the dialog offers it; closing still
                            // finishes the host activity.
                            CpaNoticeDialog.create(activity)
                                .setCpaTask(cpaTaskInfo).setTitle("任务已完成，继续下一个任务！")
                                .setCancel("关闭", new CpaNoticeDialog.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        activity.finish();

                                    }
                                }).setConfirm("开始任务", new CpaNoticeDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The host activity is finished before the next task's
                                        // route starts. The task goes into the bundle under "data"
                                        // as a Serializable, and the route runs CpaDetailWaiter as
                                        // its one action.
                                        activity.finish();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("data", cpaTaskInfo);
                                        PageRouter.createWithBundle("DEFAULT_TASK_ID_CPA_LIST", bundle)
                                            .addAction(new CpaDetailWaiter())
                                            .build()
                                            .start();

                                    }
                                }).show();
                    }
                } else {
                    // Builds the reward line from the task price, with every "+" removed, and the
                    // first ad's reward. Example: price "+2元" and reward "0.5元" give "获得2元,
                    // 单击"查看"额外获得0.5元", which is 20 characters long. Only the first ad in the list
                    // is used here and below.
                    String desc = "获得" + taskInfo.getPriceDes().replace("+", "") + ", 单击\"查看\"额外获得" + sentData.get(0).getReward();
                    SpannableStringBuilder builder = new SpannableStringBuilder(desc);
                    // The first red span runs from index 2, just after the two-character prefix,
                    // to the first comma, so [2, 4) covers "2元" in the example. The second span
                    // starts four characters after "额外", skipping "额外获得", and runs to the end, so
                    // [16, 20) covers "0.5元". A comma inside the price text would end the first
                    // span early.
                    builder.setSpan(new ForegroundColorSpan(Color.RED), 2, desc.indexOf(","), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.RED), desc.indexOf("额外") + 4, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    CpaNoticeDialog.create(activity)
                            .setBanner(sentData.get(0).getImageUrl())
                            .setTitle("任务已完成").setDesc(builder).setCancel("关闭", new CpaNoticeDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            activity.finish();
                        }
                    }).setConfirm("查看并领取", new CpaNoticeDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The click report's callback ignores its result, and none of the
                            // steps after it depend on it.
                            TaskApi.getInstance().reportAdClick(sentData.get(0).getUrl(), new SdkCore.BooleanCallback() {
                                @Override
                                public void onResult(boolean success) {

                                }
                            });
                            // Finishing first means the task screen is not left behind the web
                            // view.
                            activity.finish();
                            Intent intent = new Intent(AppContext.getContext(), WebViewActivity.class);
                            intent.putExtra("url", sentData.get(0).getUrl());
                            // Needed because the intent is started from the application context
                            // rather than an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
                            // in that case.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity(intent);
                        }
                    }).show();
                }

            }
        });
    }

    private void showHintDialog(final ActionContext actionContext) {
        actionContext.pause();
        NetConfig.of(this).post(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.create(activity).setTitle("温馨提示").setMessage("请提交信息").setCancelListener(new DialogBuilder.CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }).setPositiveButton("继续任务", new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                    }
                }).show();
            }
        });
    }

    private void showInvalidDialog() {
        // This dialog has no title and neither stops nor resumes the chain; cancelling it or
        // pressing the button both finish the host activity.
        DialogBuilder.create(activity).setMessage("任务已失效，请重新申请任务").setCancelListener(new DialogBuilder.CancelListener() {
            @Override
            public void onCancel() {
                activity.finish();

            }
        }).setPositiveButton("知道了", new DialogBuilder.ButtonListener() {
            @Override
            public void onClick() {
                activity.finish();
            }
        }).show();
    }

    /**
     * 提示授权
     */
    private void showConfirmDialog(final ActionContext actionContext, final String desc, final String tip) {
        // The context is paused immediately, before the dialog exists. The dialog itself is built
        // later, inside the Runnable handed to NetConfig.of(this).post.
        actionContext.pause();
        NetConfig.of(this).post(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.create(activity).setTitle("温馨提示").setMessage(desc).setPositiveButton(tip, new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        // Resuming lets the paused step carry on.
                        actionContext.resume();
                    }
                }).setCancelListener(new DialogBuilder.CancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling stops the context instead, and start() can retry it later.
                        actionContext.stop();
                    }
                }).show();
            }
        });
    }

    /**
     * 可以通过intent调用外部浏览器打开网页
     */
    private void openUrl(String url) {
        // Builds an ACTION_VIEW intent for the given string. Uri.parse accepts any string without
        // checking it, so what opens depends on which apps can handle that URI.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // NEW_TASK is needed because AppContext.getContext() starts the activity, as in the ad
        // dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Starts the chain (the start button), or runs it again from the step that stopped it (an
     * input that the submit step refused, a refused permission). It does nothing when start()
     * built no flow.
     */
    void start() {
        if (taskChain == null) return;
        taskChain.retry();
    }

}
