/*
 * Drives the detail screen of a single ASO task. bind stores the activity, task and string list,
 * fills a message-code table, builds the step chain through PageRouter and attaches a floating
 * window. The chain's TaskListener callbacks record the current step in taskStep, change the start
 * button's text, show or hide the floating window, and raise dialogs that pause, resume or stop
 * the chain. start, stop and onTaskClick are the outside controls, and all of them need bind to
 * have run first. When the chain reports its last step, showTaskFinished loads ads and tasks and
 * offers a follow-up dialog.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.yj.mcsdk.window.FloatingWindow;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.NetConfig;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.dialog.DialogBuilder;
import com.yj.mcsdk.dialog.TaskDialogBuilder;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.MessageInfo;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.ad.WebViewActivity;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.action.AppCheckAction;
import com.yj.mcsdk.module.aso.list.detail.action.AppInstallAction;
import com.yj.mcsdk.module.aso.list.detail.action.AppTaskAction;
import com.yj.mcsdk.module.aso.list.detail.action.ApplyTaskAction;
import com.yj.mcsdk.module.aso.list.detail.action.CaptureUploadAction;
import com.yj.mcsdk.module.aso.list.detail.action.ConnectionAction;
import com.yj.mcsdk.module.aso.list.detail.action.ListRefreshTask;
import com.yj.mcsdk.module.aso.list.detail.action.MessageIds;
import com.yj.mcsdk.module.aso.list.detail.action.NetworkCheckAction;
import com.yj.mcsdk.module.aso.list.detail.action.PermissionCheckAction;
import com.yj.mcsdk.module.aso.list.detail.action.ReleaseParam;
import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.module.aso.list.detail.action.TaskType;
import com.yj.mcsdk.module.aso.list.navigate.TaskNavigator;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.util.DeviceUtil;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.Logger2;
import com.yj.mcsdk.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one task's chain and view references; every field is filled by bind, so the other methods
 * are only usable after it.
 */
public class AsoTaskDetailPanel{
    private Activity activity;
    private AsoTask taskItem;
    /**
     * The chain built in startTask; null when bind received no task, which is why start, stop,
     * isRunning and onTaskClick check it first.
     */
    private ActionContext taskController;
    /**
     * Shared with ConnectionAction inside the chain and read by findFirstEmptyImageIndex, so both
     * see the same list of strings.
     */
    private StringListProvider taskList;
    private Button btnStart;

    private FloatingWindow floatingWindow;
    private TextView tv;
    private ImageView image;

    /**
     * Last progressStep passed to onBegin; starts at 0, and isLastStep and canUploadScreenshot
     * read it.
     */
    private int taskStep;

    /**
     * Keys are MessageIds codes. onMessageEnd uses the value only as a filter: a code mapped to an
     * empty string, or not mapped at all, leaves the button text unchanged; otherwise the button
     * shows the message's own title, not this text.
     */
    private SparseArray<String> stateMessages = new SparseArray<>();
    /**
     * Dereferences taskItem for the app name, so it must run after taskItem is assigned and with a
     * non-null task.
     */
    private void initStateMessages() {
        stateMessages.put(MessageIds.FAILED, "");
        stateMessages.put(MessageIds.USAGE_PERMISSION_REQUEST, "正在申请应用查看使用情况权限"/*应用查看使用情况权限*/);
        stateMessages.put(MessageIds.USAGE_PERMISSION_GRANTED, "申请应用查看使用情况权限成功"/*申请应用查看使用情况权限成功*/);
        stateMessages.put(MessageIds.OVERLAY_PERMISSION_REQUEST, "正在申请悬浮窗权限"/*悬浮窗权限*/);
        stateMessages.put(MessageIds.OVERLAY_PERMISSION_GRANTED, "申请悬浮窗权限成功"/*申请悬浮窗权限成功*/);
        stateMessages.put(MessageIds.STORAGE_PERMISSION_REQUEST, "正在申请读写外存储权限"/*读写外存储权限*/);
        stateMessages.put(MessageIds.STORAGE_PERMISSION_GRANTED, "申请读写外存储权限成功"/*申请读写外存储权限成功*/);
        stateMessages.put(MessageIds.TASK_APPLY, "任务申请中......");
        stateMessages.put(MessageIds.TASK_APPLY_SUCCESS, "申请任务成功");
        stateMessages.put(MessageIds.TASK_APPLY_FAILED, "");
        stateMessages.put(MessageIds.OPEN_APP, String.format("", taskItem.getAppName()));
        stateMessages.put(MessageIds.APP_OPENED, String.format("%s已经打开", taskItem.getAppName())/*打开应用成功*/);
        stateMessages.put(MessageIds.OPEN_APP_FAILED, "");
        stateMessages.put(MessageIds.RUN_APP, "");
        stateMessages.put(MessageIds.RUN_TIME, "%s");
        stateMessages.put(MessageIds.RUN_APP_DONE, "运行任务已完成");
        stateMessages.put(MessageIds.STORE_INSTALL_CHECK, "正在检查应用商城是否安装"/*是否安装应用商城*/);
        stateMessages.put(MessageIds.STORE_DOWNLOAD_START, "开始下载应用商城"/*没有安装应用商城*/);
        stateMessages.put(MessageIds.STORE_DOWNLOAD_SUCCESS, "应用商城下载成功"/*下载应用商城成功*/);
        stateMessages.put(MessageIds.STORE_INSTALLING, "正在安装应用商城"/*安装应用商城*/);
        stateMessages.put(MessageIds.STORE_INSTALLED, "已经安装应用商城"/*已安装应用商城*/);
        stateMessages.put(MessageIds.STORE_RUN_CHECK, "正在检查应用商城的运行状况");
        stateMessages.put(MessageIds.STORE_OPENING, "正在打开应用商城");
        stateMessages.put(MessageIds.STORE_ENTERED, "已经进入应用商城"/*应用商城打开*/);
        stateMessages.put(MessageIds.STORE_JUMP, "");
        stateMessages.put(MessageIds.STORE_DOWNLOAD_PROGRESS, "");
        stateMessages.put(MessageIds.STORE_DOWNLOAD_FAILED, "");
        stateMessages.put(MessageIds.APP_INSTALLED, String.format("%s已安装成功", taskItem.getAppName()));
        stateMessages.put(MessageIds.STORE_EXIT, "");
        stateMessages.put(MessageIds.STAY_TIME_START, "");
        stateMessages.put(MessageIds.STAY_TIME, "");
        stateMessages.put(MessageIds.STAY_TIME_DONE, "");
        stateMessages.put(MessageIds.UNINSTALL_EXISTING, "正在卸载已经存在的任务软件");
        stateMessages.put(MessageIds.UNINSTALL_DONE, "卸载完成, 点击继续");
        stateMessages.put(MessageIds.SCREENSHOT_UPLOAD_PREPARE, "正在准备截图上传"/*准备上传截图*/);
        stateMessages.put(MessageIds.SCREENSHOT_NOT_ENOUGH, "截图数量不足"/*不能上传截图*/);
        stateMessages.put(MessageIds.UPLOAD_START, "");
        stateMessages.put(MessageIds.UPLOAD_PROGRESS, "");
        stateMessages.put(MessageIds.SCREENSHOT_COMPRESS_FAILED, "截图压缩失败，请检查图片");
        stateMessages.put(MessageIds.UPLOAD_TEXT, "");
        stateMessages.put(MessageIds.STEP_DONE, "");
        stateMessages.put(MessageIds.DOWNLOAD_LIMIT, "");
        stateMessages.put(MessageIds.STEP_DONE_MESSAGE, "%s");
        stateMessages.put(MessageIds.UPLOAD_SUCCESS_STEP_FOUR, "%s");
        stateMessages.put(MessageIds.UPLOAD_SUCCESS_STEP_THREE, "");
        stateMessages.put(MessageIds.UPLOAD_SUCCESS_STEP_TWO, "");
        stateMessages.put(MessageIds.UPDATE_STATUS_FAILED, "更新任务状态失败,任务停止"/*更新失败提醒*/);
        stateMessages.put(MessageIds.LAST_STEP_REMINDER, "");
    }

    /**
     * True once onBegin has reported step 2 or later; onTaskClick uses it to add ReleaseParam to
     * the release chain.
     */
    boolean isLastStep() {
        return taskStep >= 2;
    }

    /**
     * Requires both a step strictly past the RUN_APP code and a task flagged for screenshots;
     * onFinish picks the button label from this.
     */
    boolean canUploadScreenshot() {
        return taskStep > TaskType.RUN_APP.code &&
                taskItem.isScreenshot();
    }

    /**
     * Order matters: initStateMessages needs taskItem, and startTask builds the chain without
     * starting it. btnStart is looked up afterwards, so the listener can only touch the button
     * once start is called later.
     */
    void bind(Activity activity, AsoTask taskItem, StringListProvider list) {
        this.activity = activity;
        this.taskItem = taskItem;
        this.taskList = list;
        initStateMessages();
        startTask();
        this.btnStart = activity.findViewById(R.id.btnStart);

        // The second argument is three quarters of the screen height in integer arithmetic, for
        // example 2400 * 3 / 4 = 1800.
        floatingWindow = FloatingWindow.create(0, DeviceUtil.getScreenHeight() * 3 / 4 ,
                Gravity.TOP);
        FloatingWindow fw = floatingWindow;
        View v = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.mc_layout_flaoting_window, null, false);
        fw.attach(activity, v);
        tv = v.findViewById(R.id.tv);
        image = v.findViewById(R.id.image);
        // The cancel icon only hides the window; close is left to onTaskClick and stop.
        v.findViewById(R.id.imageCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWindow.hide();
            }
        });
    }

    /**
     * Closes the floating window before the null check, so it closes even when no chain exists.
     */
    void onTaskClick() {
        floatingWindow.close();

        if (taskController == null)
            return;
        // The chain's tag is removed from PageRouter before any release chain is built for the
        // same task id.
        PageRouter.remove(taskController.getTag());

        // A running chain gets a release chain with only ListRefreshTask. Otherwise the chain is
        // stopped, and ReleaseParam runs before the list refresh only when isLastStep holds. Both
        // paths end by releasing the controller.
        if (taskController.isRunning()) {
            PageRouter.createWithParam("DEFAULT_TASK_RELEASE", String.valueOf(taskItem.getId()))
                    .addAction(new ListRefreshTask())
                    .build().start();
            taskController.release();
        } else {
            if (!taskController.isRunning()) {
                taskController.stop();
            }
            if (isLastStep()) {
                PageRouter.createWithParam("DEFAULT_TASK_RELEASE",String.valueOf(taskItem.getId())).
                        addAction(new ReleaseParam()).
                        addAction(new ListRefreshTask()).
                        build().start();
            } else {
                PageRouter.createWithParam("DEFAULT_TASK_RELEASE",String.valueOf(taskItem.getId())).
                        addAction(new ListRefreshTask()).
                        build().start();
            }
            taskController.release();
        }
    }


    /**
     * The picked image comes back through the activity's onActivityResult with this requestCode.
     */
    private void openImagePicker(int requestCode) {
        // 创建打开相册的Intent
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the first position holding a null or empty string. If there is none it returns the
     * list size, and it returns 0 for a null or empty list. For example ["a", "", "b"] gives 1 and
     * ["a", "b"] gives 2.
     */
    private int findFirstEmptyImageIndex() {
        List<String> list = taskList.getStrings();
        if (list != null && !list.isEmpty()) {
            for (int index =0; index < list.size(); index++) {
                if (TextUtils.isEmpty(list.get(index))) {
                    return index;
                }
            }
            return list.size();
        }
        return 0;
    }

    /**
     * Index 1 needs at least two entries; a null or shorter list shows nothing, so missing toasts
     * are skipped quietly.
     */
    private void showImage(ArrayList<String> imageFiles, int index) {
        if (imageFiles != null && imageFiles.size() > index) {
            Logger.getInstance().toast(AppConfig.formatText(imageFiles.get(index)), 1);
        }
    }

    /**
     * With no taskItem this does nothing and taskController stays null, which stop allows for.
     * The chain is only built and given a listener here, not started. The action order fixes the
     * step order: checks, apply, install, run, screenshot list, upload. ConnectionAction shares
     * taskList with this panel.
     */
    private void startTask() {
        if (taskItem == null)
            return;
        // The chain is keyed by the task id as a string. onTaskClick removes the same key through
        // getTag before it releases.
        taskController = PageRouter.createWithParam(String.valueOf(taskItem.getId()), taskItem).
                addAction(new PermissionCheckAction()).
                addAction(new ApplyTaskAction()).
                addAction(new AppCheckAction()).
                addAction(new NetworkCheckAction()).
                addAction(new AppInstallAction()).
                addAction(new AppTaskAction()).
                addAction(new ConnectionAction(taskList)).
                addAction(new CaptureUploadAction()).
                build().
                setListener(new TaskListener() {
                    @Override
                    public void onBegin(ActionContext context, ActionListener action, int progressStep, int progressMax, boolean success) {
                        super.onBegin(context, action, progressStep, progressMax, success);
                        // Stored so that isLastStep and canUploadScreenshot, which run outside the
                        // listener, see the chain's current step.
                        AsoTaskDetailPanel.this.taskStep = progressStep;
                    }
                    @Override
                    public void onProgressUpdate(ActionContext context, ActionListener action, int progress, int max, float flag, float seconds, boolean success) {
                        super.onProgressUpdate(context, action, progress, max, flag, seconds, success);
                        // During the store-check step, flag is shown as a percentage on the
                        // button; a flag of 42.5 appends "42.5%".
                        if (progress == TaskType.STORE_CHECK.code) {
                            btnStart.setText(String.format("正在下载“%s”，%s", taskItem.getAppMarketName(), flag + "%"));
                        } else if (progress == TaskType.RUN_APP.code) {
                            // The int casts truncate. With flag 12.7 and seconds 30 the log shows
                            // 12 elapsed and 17 remaining, since 30 - 12.7 = 17.3 is cut to 17.
                            Logger2.log(String.format("已运行%s秒,剩余%s秒", (int)flag, (int)(seconds - flag)));
                        }
                    }

                    @Override
                    public void onFinish(ActionContext context, ActionListener action, int step, int total, boolean success) {
                        // taskStep was set by the latest onBegin, so the label reflects whether
                        // that step is past RUN_APP on a screenshot task.
                        if (canUploadScreenshot()) {
                            btnStart.setText("上传截图");
                        } else {
                            btnStart.setText("继续任务");
                        }
                        floatingWindow.hide();
                    }

                    // Acts on a message when it starts; onMessageEnd handles the button text when
                    // it ends.
                    @Override
                    public void onMessage(ActionContext context, ActionListener action, MessageInfo info, int step, int total, boolean success) {
                        if (info.getCode() == MessageIds.STORE_DOWNLOAD_START) {
                            // showPermissionDialog pauses the chain, so the steps wait until the
                            // user taps the button (resume) or cancels (stop).
                            showPermissionDialog(context,
                                    String.format("手机中未检查到[%s]\n将为您自动下载\n下载后根据提示完成任务",
                                            taskItem.getAppMarketName()), "知道了");
                        } else if (info.getCode() == MessageIds.USAGE_PERMISSION_REQUEST) {
                            showPermissionDialog(context, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if (info.getCode() == MessageIds.OVERLAY_PERMISSION_REQUEST) {
                            showPermissionDialog(context, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if (info.getCode() == MessageIds.TASK_APPLY_FAILED ||
                                info.getCode() == MessageIds.DOWNLOAD_LIMIT ||
                                info.getCode() == MessageIds.UPDATE_STATUS_FAILED) {
                            // All three codes end in the same dialog, which finishes the activity
                            // whichever way it is dismissed.
                            showTaskExpired();
                        } else if (info.getCode() == MessageIds.SCREENSHOT_NOT_ENOUGH) {
                            // The chain is stopped before any toast, so the user must start it
                            // again after adding screenshots.
                            context.stop();
                            if (!success && getProgress() == 1) {
                                Logger.getInstance().toast("请上传截图");
                            } else if (success) {
                                Logger.getInstance().toast("截图数量不够");
                            }
                        } else if (info.getCode() == MessageIds.RUN_APP_CHECK) {
                            // A RUN_APP_CHECK message stops the chain only when it arrives on the
                            // RUN_APP step without success.
                            if (step == TaskType.RUN_APP.code && !success) {
                                context.stop();
                            }
                        }
                    }

                    @Override
                    public void onMessageEnd(ActionContext context, ActionListener action, MessageInfo info, int step, int total, boolean success) {
                        String msg = stateMessages.get(info.getCode());
                        Logger2.log(info.getTitle().toString());
                        // TextUtils.isEmpty covers both an empty table entry and a code the table
                        // lacks, for which get returns null.
                        if (!TextUtils.isEmpty(msg)) {
                            btnStart.setText(info.getTitle().toString());
                        }
                        // The ERROR type is tested first, so an error message never reaches the
                        // code-specific branches below.
                        if (info.getType() == MessageInfo.MessageType.ERROR) {
                            floatingWindow.hide();
                        } else if (info.getCode() == MessageIds.APP_OPENED) {
                            // Once the app is open the window is hidden and the second toast
                            // (index 1) is shown, taken from the screenshot or optimization list
                            // according to the task type.
                            floatingWindow.hide();
                            if (taskItem.isScreenshot()) {
                                showImage(taskItem.getScreenshotToasts(), 1);
                            } else {
                                showImage(taskItem.getOptimizationToasts(), 1);
                            }
                        } else if (info.getCode() == MessageIds.STORE_ENTERED) {
                            // get(0) assumes the chosen tips or steps list has at least one entry.
                            // The window is filled with it and the app icon before it is shown
                            // over the store.
                            tv.setText(AppConfig.formatText((taskItem.isScreenshot() ? taskItem.getScreenshotTips() : taskItem.getOptimizationSteps()).get(0)));
                            ImageLoader.getInstance().load(taskItem.getAppIconUrl(), image);
                            floatingWindow.show();
                            if (taskItem.isScreenshot()) {
                                showImage(taskItem.getScreenshotToasts(), 0);
                            } else {
                                showImage(taskItem.getOptimizationToasts(), 0);
                            }
                        } else if (info.getCode() == MessageIds.SCREENSHOT_UPLOAD_PREPARE || info.getCode() == MessageIds.SCREENSHOT_NOT_ENOUGH) {
                            // This overrides the title text set above for these two codes, so the
                            // button always offers the upload.
                            btnStart.setText("上传截图");
                        }
                    }

                    @Override
                    public void onResume(ActionContext context, ActionListener action, int progressStep, int progressMax, boolean isAllStep, boolean isReset) {
                        // Equal step and max means the whole chain is done. The label then depends
                        // on whether the task needs screenshot review.
                        if (progressStep == progressMax) {
                            showTaskFinished();
                            if (taskItem.isScreenshot()) {
                                btnStart.setText("待审核");
                                } else {
                                    btnStart.setText("完成任务");
                                }
                        } else if (progressStep == TaskType.RUN_APP.code) {
                            // The third toast (index 2) is skipped when the resume comes from a
                            // reset, and the window is hidden in both cases.
                            if (!isReset) {
                                if (taskItem.isScreenshot()) {
                                    showImage(taskItem.getScreenshotToasts(), 2);
                                } else {
                                    showImage(taskItem.getOptimizationToasts(), 2);
                                }
                            }
                            floatingWindow.hide();
                        }
                    }
                });
    }

    /**
     * Asks TaskApi for ads and tasks and picks one of three dialogs: plain completion when there
     * are no ads and no next task, a next-task offer when there are no ads, or an ad reward offer
     * when at least one ad exists. Only the first ad is used.
     */
    private void showTaskFinished() {
        TaskApi.getInstance().loadAdsAndTasks(1, 1, new SdkCore.AdListCallback(){
            @Override
            public void onListsLoaded(ArrayList<AdItem> adList, AsoTaskInfoImpl asoTask, CpaTaskInfoImpl cpaTask) {
                // The load is asynchronous, and the activity may have closed by the time it
                // returns; showing a dialog on it would then fail.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (adList.isEmpty()) {
                    if (asoTask == null) {
                        DialogBuilder.create(activity).setTitle("任务已完成")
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
                    } else {
                        TaskDialogBuilder
                                .create(activity)
                                .setTask(asoTask)
                                .setTitle("任务已完成，继续下一个任务！")
                                .setNegativeButton("关闭", new TaskDialogBuilder.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        activity.finish();
                                    }
                                })
                                .setPositiveButton("开始任务", new TaskDialogBuilder.ButtonListener() {
                                    @Override
                                    public void onClick() {
                                        // The activity finishes first, and the next task goes to
                                        // the list route serialized under the "data" key.
                                        activity.finish();
                                        Bundle data = new Bundle();
                                        data.putSerializable("data", asoTask);
                                        PageRouter.createWithBundle("DEFAULT_TASK_ID_ASO_LIST", data).addAction(new TaskNavigator()).build().start();
                                    }
                                }).show();
                    }
                } else {
                    // The leading "+" is stripped from the price. For example "+1.20" gives
                    // "获得1.20, 单击\"查看\"额外获得" followed by the first ad's reward.
                    final String hint = "获得" + taskItem.getShowPrice().replace("+", "") + ", 单击\"查看\"额外获得" + adList.get(0).getReward();
                    SpannableStringBuilder builder = new SpannableStringBuilder(hint);
                    // Colors from index 2, just after the two-character prefix, up to the first
                    // comma, so the span covers the price as long as the price itself has no
                    // comma.
                    builder.setSpan(new ForegroundColorSpan(Color.RED), 2, hint.indexOf(","), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Starts four characters after "额外", which skips that four-character phrase,
                    // and runs to the end, so only the reward text is red.
                    builder.setSpan(new ForegroundColorSpan(Color.RED), hint.indexOf("额外") + 4, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TaskDialogBuilder
                            .create(activity)
                            .setImageUrl(adList.get(0).getImageUrl())
                            .setTitle("任务已完成")
                            .setMessage(builder)
                            .setNegativeButton("关闭", new TaskDialogBuilder.CancelListener() {
                                @Override
                                public void onCancel() {
                                    activity.finish();
                                }
                            })
                            .setPositiveButton("查看并领取", new TaskDialogBuilder.ButtonListener() {
                                @Override
                                public void onClick() {
                                    // The click report's result is ignored, so the page opens
                                    // without waiting for it. The page is started from
                                    // AppContext.getCurrentActivity() because the detail activity is
                                    // finishing.
                                    TaskApi.getInstance().reportAdClick(adList.get(0).getUrl(), new SdkCore.BooleanCallback() {
                                        @Override
                                        public void onResult(boolean success) {
                                        }
                                    });
                                    activity.finish();
                                    Intent intent = new Intent(AppContext.getCurrentActivity(), WebViewActivity.class);
                                    intent.putExtra("url", adList.get(0).getUrl());
                                    AppContext.getCurrentActivity().startActivity(intent);
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Pauses the chain before posting the dialog. Neither dialog button calls resume or stop, so
     * the chain stays paused after the dialog closes.
     */
    private void showUploadHint(ActionContext action) {
        action.pause();
        NetConfig.of(this).post(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.create(activity).setTitle("温馨提示").setMessage("请上传截图").setCancelListener(new DialogBuilder.CancelListener() {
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

    /**
     * Both the cancel listener and the button finish the activity, so any dismissal leaves the
     * screen.
     */
    private void showTaskExpired() {
        DialogBuilder.create(activity)
                .setMessage("任务已失效，请重新申请任务")
                .setCancelListener(new DialogBuilder.CancelListener() {
                    @Override
                    public void onCancel() { activity.finish(); }
                })
                .setPositiveButton("知道了", new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        activity.finish();
                    }
                })
                .show();
    }

    private void showPermissionDialog(final ActionContext context, final String hint, final String button) {
        // The pause comes before the dialog is posted, so no further step runs while the dialog is
        // being built and shown.
        context.pause();
        NetConfig.of(this).post(new Runnable() {
            @Override
            public void run() {
                DialogBuilder.create(activity).setTitle("温馨提示").setMessage(hint).setPositiveButton(button, new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        // Resume goes on from the paused step; cancel stops the chain instead.
                        context.resume();
                    }
                }).setCancelListener(new DialogBuilder.CancelListener() {
                    @Override
                    public void onCancel() {
                        context.stop();
                    }
                }).show();
            }
        });
    }

    /**
     * Runs the chain; a chain that is already running goes on as it is.
     */
    void start() {
        if (taskController != null) {
            taskController.start();
        }
    }

    /**
     * False when bind received no task, because no controller exists then.
     */
    boolean isRunning() {
        return taskController != null && taskController.isRunning();
    }

    /**
     * Checks the task's package name through PackageUtil; taskItem must be non-null here.
     */
    boolean isInstalled() {
        return PackageUtil.isInstalled(taskItem.getAppPkgName());
    }

    void stop() {
        // The window is closed before the null check, so it goes away even without a chain.
        floatingWindow.close();
        if (taskController == null)
            return;
        // Only cancels the chain; unlike onTaskClick, it neither removes the PageRouter tag,
        // starts a release chain nor releases the controller.
        taskController.cancel();
    }
}
