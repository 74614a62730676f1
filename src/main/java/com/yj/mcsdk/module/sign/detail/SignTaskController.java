/*
 * Drives the sign-in task detail flow. start() stores the activity, the task and the string
 * provider, and fills the message-code text table. It then builds one of two PageRouter action
 * chains, chosen by the task's initial step value. Each chain has a listener that records the
 * current step code, rewrites the activity's start button and opens dialogs for permission
 * requests, invalid tasks and completion. The activity advances the chain through proceedFlow()
 * and checks progress through isInstallDone() and isRunAppDone(), which compare against the step
 * code the listener last stored. release() reads taskInfo, so start() must have run before it.
 */
package com.yj.mcsdk.module.sign.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.Toast;

import com.yj.mcsdk.R;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.core.NetConfig;
import com.yj.mcsdk.dialog.DialogBuilder;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.module.cpa.list.detail.submit.CpaStep;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.module.sign.detail.action.AppInstallAction;
import com.yj.mcsdk.module.sign.detail.action.AppInstallIntentAction;
import com.yj.mcsdk.module.sign.detail.action.AppRunningCaptureConnectionAction;
import com.yj.mcsdk.module.sign.detail.action.AppTaskAction;
import com.yj.mcsdk.module.sign.detail.action.CpaListRefreshAction;
import com.yj.mcsdk.module.sign.detail.action.DirectCompleteAction;
import com.yj.mcsdk.module.sign.detail.action.PermissionCheckAction;
import com.yj.mcsdk.module.sign.detail.action.SignTaskApplyAction;
import com.yj.mcsdk.module.sign.detail.action.TaskCodes;
import com.yj.mcsdk.module.sign.detail.action.TaskStatus;
import com.yj.mcsdk.module.sign.detail.action.TaskStep;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.Logger2;

public class SignTaskController {

    private SignTaskInfo taskInfo;

    /**
     * Action chain built in start(). It stays null when the initial step value matches neither
     * branch; proceedFlow() then does nothing, and release() skips removal and destruction.
     */
    private ActionContext taskFlow;
    private Activity activity;
    private Button startButton;
    private StringListProvider listener;
    /**
     * Code of the step most recently begun, written by the flow listeners' onBegin. It starts at
     * 0, so both progress checks below return false until a step with a high enough code begins.
     */
    private int currentStage;

    /**
     * Maps message codes to text, but only whether a code's entry is non-empty is used, in
     * onMessageEnd, to decide if the button shows the message title. Codes mapped to an empty
     * string, or not mapped at all, leave the button text unchanged.
     */
    private SparseArray<String> stepTexts = new SparseArray<>();

    /**
     * Must run after taskInfo is assigned, because three entries format the task name into their
     * text.
     */
    private void initStepTexts(){
        stepTexts.put(TaskCodes.FAILED, "");
        stepTexts.put(TaskCodes.REQUESTING_USAGE_ACCESS, "正在申请应用查看使用情况权限");
        stepTexts.put(TaskCodes.USAGE_ACCESS_GRANTED,"申请应用查看使用情况权限成功");
        stepTexts.put(TaskCodes.REQUESTING_OVERLAY,"正在申请悬浮窗权限");
        stepTexts.put(TaskCodes.OVERLAY_GRANTED,"申请悬浮窗权限成功");
        stepTexts.put(TaskCodes.REQUESTING_STORAGE, "正在申请读写外存储权限");
        stepTexts.put(TaskCodes.STORAGE_GRANTED, "申请读写外存储权限成功");
        stepTexts.put(TaskCodes.REQUESTING_TASK,"任务申请中......");
        stepTexts.put(TaskCodes.TASK_APPLIED,"申请任务成功");
        stepTexts.put(TaskCodes.TASK_EXPIRED, "");
        stepTexts.put(TaskCodes.LAUNCHING_APP, String.format("", taskInfo.getTaskName()));
        stepTexts.put(TaskCodes.APP_OPENED, String.format("%s已经打开",  taskInfo.getTaskName()));
        stepTexts.put(TaskCodes.WAIT_FOREGROUND, "");
        stepTexts.put(TaskCodes.WAIT_BACKGROUND, "");
        stepTexts.put(TaskCodes.APP_NAME_TEMPLATE, "%s");
        stepTexts.put(TaskCodes.RUN_TASK_DONE, "运行任务已完成");
        stepTexts.put(TaskCodes.CHECKING_STORE_INSTALLED, "正在检查应用商城是否安装");
        stepTexts.put(TaskCodes.DOWNLOADING_STORE, "开始下载应用商城");
        stepTexts.put(TaskCodes.DOWNLOAD_SUCCESS, "应用商城下载成功");
        stepTexts.put(TaskCodes.INSTALLING_STORE, "正在安装应用商城");
        stepTexts.put(TaskCodes.INSTALLED,"已经安装应用商城");
        stepTexts.put(TaskCodes.CHECKING_STORE_RUNNING, "正在检查应用商城的运行状况");
        stepTexts.put(TaskCodes.OPENING_STORE, "正在打开应用商城");
        stepTexts.put(TaskCodes.ENTERED_STORE, "已经进入应用商城");
        stepTexts.put(TaskCodes.STORE_PENDING,"");
        stepTexts.put(TaskCodes.STORE_WAITING,"");
        stepTexts.put(TaskCodes.CHECK_INSTALL, "");
        stepTexts.put(TaskCodes.APP_INSTALLED, String.format("%s已安装成功", taskInfo.getTaskName()));
        stepTexts.put(TaskCodes.CLEANUP_PENDING, "");
        stepTexts.put(TaskCodes.CLEANUP_WAITING, "");
        stepTexts.put(TaskCodes.CLEANUP_IDLE, "");
        stepTexts.put(TaskCodes.CLEANUP_STARTED,"");
        stepTexts.put(TaskCodes.UNINSTALLING_EXISTING, "正在卸载已经存在的任务软件");
        stepTexts.put(TaskCodes.UNINSTALL_DONE, "卸载完成, 点击继续");
        stepTexts.put(TaskCodes.PREPARING_SCREENSHOT, "正在准备截图上传");
        stepTexts.put(TaskCodes.SCREENSHOT_INSUFFICIENT, "截图数量不足");
        stepTexts.put(TaskCodes.SCREENSHOT_IDLE,"");
        stepTexts.put(TaskCodes.SCREENSHOT_WAITING,"");
        stepTexts.put(TaskCodes.SCREENSHOT_COMPRESS_FAILED, "截图压缩失败，请检查图片");
        stepTexts.put(TaskCodes.UPLOAD_IDLE,"");
        stepTexts.put(TaskCodes.UPLOAD_WAITING, "");
        stepTexts.put(TaskCodes.UPLOAD_PENDING, "");
        stepTexts.put(TaskCodes.PROGRESS_TEXT, "%s");
        stepTexts.put(TaskCodes.STATUS_TEXT, "%s");
        stepTexts.put(TaskCodes.SUBMIT_IDLE, "");
        stepTexts.put(TaskCodes.SUBMIT_WAITING, "");
        stepTexts.put(TaskCodes.UPDATE_STATUS_FAILED, "更新任务状态失败,任务停止");
        stepTexts.put(TaskCodes.DIRECT_COMPLETE, "");
    }

    /**
     * True once a step with a code above RUN_APP's has begun; a stage equal to RUN_APP's own code
     * still returns false.
     */
    boolean isRunAppDone(){
        return currentStage > TaskStep.RUN_APP.code;
    }

    /**
     * Compares the stored stage with the literal 2: stage 0 (nothing begun yet) or 1 gives false,
     * and 2 or any higher code gives true. The activity uses this result to skip TaskApi.startTask
     * and proceed directly.
     */
    boolean isInstallDone() {
        return currentStage >= 2;
    }


    void start(Activity context, SignTaskInfo task, StringListProvider listener) {
        activity = context;
        taskInfo = task;
        this.listener = listener;
        initStepTexts();
        // Initial step value 1 picks the standard chain. Value 3 picks the alternate chain, but
        // only when a sign-in package name is set. Any other value builds no chain at all.
        if (taskInfo.getInitialSteps() == 1){
            startTaskFlow();
        }
        else if (taskInfo.getInitialSteps() == 3 && (!taskInfo.getSignInApkPackageName().isEmpty())){
            startAlternateFlow();
        }

        // The button is looked up in the activity's layout, so the activity must set its content
        // view before calling start(); the flow listeners write their labels to this field.
        startButton = (Button)context.findViewById(R.id.btnStart);
    }

    void release() {
        if (taskFlow != null) {
            // Unregisters the chain by its id before it is destroyed further down.
            PageRouter.remove(taskFlow.getId());
        }
        // Runs a separate one-off chain, keyed by a fixed name with the task id as its parameter,
        // that proceeds straight into CpaListRefreshAction. This refresh happens even when no task
        // chain was built.
        PageRouter.createWithParam("DEFAULT_TASK_RELEASE", String.valueOf(taskInfo.getTaskId())).addAction(new CpaListRefreshAction()).build().proceed();
        if (taskFlow != null) {
            taskFlow.destroy();
        }

    }


    private void startTaskFlow(){
        if(taskInfo == null) {
            return;
        }
        // Standard chain order: permission check, task application, app install, app task,
        // running-capture connection fed by the activity's string provider, then direct
        // completion. It is keyed by the task id string and carries taskInfo as its parameter.
        taskFlow = PageRouter.createWithParam(String.valueOf(taskInfo.getTaskId()), taskInfo)
                .addAction(new PermissionCheckAction())
                .addAction(new SignTaskApplyAction())
                .addAction(new AppInstallAction())
                .addAction(new AppTaskAction())
                .addAction(new AppRunningCaptureConnectionAction(listener))
                .addAction(new DirectCompleteAction())
                .build().setListener(new TaskListener() {
                    @Override
                    public void onBegin(ActionContext context, ActionListener listener, int code, int from, boolean resumed) {
                        super.onBegin(context, listener, code, from, resumed);
                        // Shared state: isInstallDone() and isRunAppDone() read this value when
                        // the activity's button handler asks about progress.
                        currentStage = code;
                    }

                    @Override
                    public void onProgressUpdate(ActionContext context, ActionListener listener, int code, int from, float progress, float max, boolean resumed) {
                        super.onProgressUpdate(context, listener, code, from, progress, max, resumed);
                        // Only install progress is logged. The casts truncate, so progress 12.7 of
                        // max 30 logs 12 seconds run and (int)17.3 = 17 seconds remaining.
                        if (code == TaskStatus.installApp.value){
                            Logger2.log(String.format("已运行%s秒,剩余%s秒", (int)progress, (int)(max-progress)));
                        }
                    }

                    @Override
                    public void onFinish(ActionContext context, ActionListener listener, int code, int from, boolean resumed) {
                        // Any finished step resets the button to a "continue task" label.
                        startButton.setText("继续任务");
                    }

                    @Override
                    public void onMessage(ActionContext context, ActionListener listener, MessageInfo info, int code, int from, boolean resumed) {
                        // Usage-access and overlay requests pause the chain behind a dialog that
                        // resumes it on confirm and cancels it on dismissal. Expiry, status-update
                        // failure, the upload-pending code and rejection instead open a dialog
                        // that closes the activity.
                        if (info.getCode() == TaskCodes.REQUESTING_USAGE_ACCESS) {
                            showPermissionDialog(context, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if(info.getCode() == TaskCodes.REQUESTING_OVERLAY) {
                            showPermissionDialog(context, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if(info.getCode() == TaskCodes.TASK_EXPIRED || info.getCode() == TaskCodes.UPDATE_STATUS_FAILED
                                || info.getCode() == TaskCodes.UPLOAD_PENDING || info.getCode() == TaskCodes.TASK_REJECTED) {
                            // 特殊的错误信息，这里显示一个对话框
                            showInvalidDialog();
                        } else if (info.getCode() == TaskCodes.RUN_APP_CHECK && code == CpaStep.RUN_APP.code && !resumed) {
                            // A run-app check that arrives while the current step is RUN_APP, and
                            // not during a resume, cancels the chain.
                            context.cancel();
                        }
                    }

                    @Override
                    public void onMessageEnd(ActionContext context, ActionListener listener, MessageInfo info, int code, int from, boolean resumed) {
                        // get returns null for unmapped codes. TextUtils.isEmpty treats null and
                        // empty alike, so both cases skip the title update.
                        String content =  stepTexts.get(info.getCode());
                        Logger2.log(info.getTitle().toString());
                        if(!TextUtils.isEmpty(content)) {
                            startButton.setText(info.getTitle().toString());
                        }
                        // This check runs after the title update, so for the two screenshot codes
                        // the "submit info" label replaces the title just set.
                        if(info.getCode() == TaskCodes.RUN_TASK_DONE) {
                            Logger.getInstance().toast("任务已完成");
                        } else if(info.getCode() == TaskCodes.PREPARING_SCREENSHOT || info.getCode() == TaskCodes.SCREENSHOT_INSUFFICIENT){
                            startButton.setText("提交信息");
                        }
                    }

                    @Override
                    public void onResume(ActionContext context, ActionListener listener, int code, int from, boolean finished, boolean force) {
                        // Only resuming into the run-app step shows the completion dialog, and
                        // that dialog closes the activity either way.
                        if (code == TaskStatus.runApp.value) {
                            showFinishDialog();
                        }
                    }
                });
    }

    /**
     * Same as startTaskFlow, except that AppInstallIntentAction replaces AppInstallAction. The
     * listener is a copy of the one there, so behaviour changes must be made in both places to
     * keep the two chains alike.
     */
    private void startAlternateFlow(){
        if(taskInfo == null) {
            return;
        }
        taskFlow = PageRouter.createWithParam(String.valueOf(taskInfo.getTaskId()), taskInfo)
                .addAction(new PermissionCheckAction())
                .addAction(new SignTaskApplyAction())
                .addAction(new AppInstallIntentAction())
                .addAction(new AppTaskAction())
                .addAction(new AppRunningCaptureConnectionAction(listener))
                .addAction(new DirectCompleteAction())
                .build().setListener(new TaskListener() {
                    @Override
                    public void onBegin(ActionContext context, ActionListener listener, int code, int from, boolean resumed) {
                        super.onBegin(context, listener, code, from, resumed);
                        currentStage = code;
                    }

                    @Override
                    public void onProgressUpdate(ActionContext context, ActionListener listener, int code, int from, float progress, float max, boolean resumed) {
                        super.onProgressUpdate(context, listener, code, from, progress, max, resumed);
                        if (code == TaskStatus.installApp.value){
                            Logger2.log(String.format("已运行%s秒,剩余%s秒", (int)progress, (int)(max-progress)));
                        }
                    }

                    @Override
                    public void onFinish(ActionContext context, ActionListener listener, int code, int from, boolean resumed) {
                        startButton.setText("继续任务");
                    }

                    @Override
                    public void onMessage(ActionContext context, ActionListener listener, MessageInfo info, int code, int from, boolean resumed) {
                        if (info.getCode() == TaskCodes.REQUESTING_USAGE_ACCESS) {
                            showPermissionDialog(context, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if(info.getCode() == TaskCodes.REQUESTING_OVERLAY) {
                            showPermissionDialog(context, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if(info.getCode() == TaskCodes.TASK_EXPIRED || info.getCode() == TaskCodes.UPDATE_STATUS_FAILED
                                || info.getCode() == TaskCodes.UPLOAD_PENDING || info.getCode() == TaskCodes.TASK_REJECTED) {
                            // 特殊的错误信息，这里显示一个对话框
                            showInvalidDialog();
                        } else if (info.getCode() == TaskCodes.RUN_APP_CHECK && code == CpaStep.RUN_APP.code && !resumed) {
                            context.cancel();
                        }
                    }

                    @Override
                    public void onMessageEnd(ActionContext context, ActionListener listener, MessageInfo info, int code, int from, boolean resumed) {
                        String content =  stepTexts.get(info.getCode());
                        Logger2.log(info.getTitle().toString());
                        if(!TextUtils.isEmpty(content)) {
                            startButton.setText(info.getTitle().toString());
                        }
                        if(info.getCode() == TaskCodes.RUN_TASK_DONE) {
                            Logger.getInstance().toast("任务已完成");
                        } else if(info.getCode() == TaskCodes.PREPARING_SCREENSHOT || info.getCode() == TaskCodes.SCREENSHOT_INSUFFICIENT){
                            startButton.setText("提交信息");
                        }
                    }

                    @Override
                    public void onResume(ActionContext context, ActionListener listener, int code, int from, boolean finished, boolean force) {
                        if (code == TaskStatus.runApp.value) {
                            showFinishDialog();
                        }
                    }
                });
    }

    private void showToast(String message) {
        Logger.getInstance().toast(AppConfig.formatText(message), Toast.LENGTH_LONG);
    }

    private void showFinishDialog() {
        // Dismissing the dialog and pressing its button both finish the activity.
        DialogBuilder.create(activity)
                .setTitle("任务已完成")
                .setIcon(R.drawable.task_finish)
                .setCancelListener(new DialogBuilder.CancelListener() {
                    @Override
                    public void onCancel() {
                        activity.finish();
                    }
                })
                .setPositiveButton("继续赚钱", new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        activity.finish();
                    }
                })
                .show();
    }

    private void showSubmitInfoDialog(final ActionContext context) {
        context.pause();
        NetConfig.of(this).post(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.create(activity).setTitle("温馨提示")
                        .setMessage("请提交信息")
                        .setCancelListener(new DialogBuilder.CancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        })
                        .setPositiveButton("继续任务", new DialogBuilder.ButtonListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 显示失效对话框
     */
    private void showInvalidDialog() {
        // Both dismissal and the button finish the activity, which ends the task page.
        DialogBuilder.create(activity)
                .setMessage("任务已失效，请重新申请任务")
                .setCancelListener(new DialogBuilder.CancelListener() {
                    @Override
                    public void onCancel() {
                        activity.finish();
                    }
                })
                .setPositiveButton("知道了", new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        activity.finish();
                    }
                })
                .show();
    }

    private void showPermissionDialog(final ActionContext context, final String message, final String buttonText) {
        // Pauses the chain synchronously before the dialog is posted through NetConfig, so no
        // further steps run while the dialog is pending. The chain stays paused until the user
        // confirms (resume) or dismisses (cancel).
        context.pause();
        NetConfig.of(this).post(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.create(activity).setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton(buttonText, new DialogBuilder.ButtonListener() {
                            @Override
                            public void onClick() {
                                context.resume();
                            }
                        })
                        .setCancelListener(new DialogBuilder.CancelListener() {
                            @Override
                            public void onCancel() {
                                // Dismissal cancels the chain instead of resuming it.
                                context.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    void proceedFlow() {
        // No chain exists when start() found neither initial-step case.
        if(taskFlow == null) {
            return;
        }
        // Advances the flow to its next step.
        taskFlow.proceed();
    }
}
