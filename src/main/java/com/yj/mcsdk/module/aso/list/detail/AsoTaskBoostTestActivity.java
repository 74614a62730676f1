/*
 * Hosts a step-reporting page for one ASO task passed in the intent extra "data". Ten buttons each
 * report a fixed step number to TaskApi.submitTaskScreenshots, and a successful report updates
 * currentStep and the progress text. Step 7 on a screenshot task runs the screenshot path instead:
 * the user picks images into up to three slots through ACTION_GET_CONTENT, onActivityResult stores
 * each path in the shared ScreenshotUploader, and submitScreenshots uploads them behind a waiting
 * dialog whose dismissal triggers the step 7 report. Back navigation asks before abandoning once
 * currentStep is above 1, and onDestroy stops the router context keyed by the task id.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.dialog.DialogBuilder;
import com.yj.mcsdk.dialog.WaitingDialog;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.detail.action.ImageViewerTask;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.Logger2;
import com.yj.mcsdk.util.UriUtils;

import java.util.ArrayList;

/**
 * 任务页面 --> ASO 加力类
 *
 */
public class AsoTaskBoostTestActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView backImg;
    private AsoTask task;
    private TextView curStepText;
    private StepView firstStep;
    private ViewGroup stepsContainer;
    /**
     * Created anew by each submitScreenshots call. Closing it is what triggers the step 7 check,
     * and onDestroy cancels it if it is still showing.
     */
    private WaitingDialog loadingDialog;

    /**
     * Stays -1 until onCreate copies task.getLockedTaskCurrentStep(). After that it changes only when a step report
     * succeeds. onBackPressed uses it to decide whether to prompt.
     */
    int currentStep = -1;

    /**
     * Upload image views of the visible screenshot slots, in slot order. An index here equals both
     * the request code passed to pickImage and the uploader's slot index.
     */
    private ArrayList<ImageView> uploadViews = new ArrayList<>();

    // 截图上传器，用于上传截图
    private ScreenshotUploader uploader = new ScreenshotUploader();

    /**
     * Step buttons in creation order, so index 0 holds the button tagged -1.
     */
    private ArrayList<Button> stepButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 取出任务数据
        task = (AsoTask) getIntent().getSerializableExtra("data");
        // The activity needs the "data" extra; if it is missing, task is null and this call throws
        // a NullPointerException before any layout is set.
        Logger2.debug(task.toString());

        setContentView(R.layout.mc_activity_task_boost_test);

        backImg = (ImageView) findViewById(R.id.back_img);
        curStepText = (TextView) findViewById(R.id.curStep);
        stepsContainer = findViewById(R.id.steps);

        currentStep = task.getLockedTaskCurrentStep();
        // 给锁屏时间赋值
        TextView lockTime = (TextView) findViewById(R.id.lock_time);
        // Integer division truncates the value, treated here as seconds: 150 shows "2分钟".
        lockTime.setText(task.getTaskLockingTime() / 60L + "分钟");

        // 实例化任务截图上传器
        uploader.setTask(task);

        // 步骤按钮
        for (int i = 0; i < 10; i++) {
            // Loop index i maps to the view id suffix and the tag. i = 0 uses "step_1" with tag
            // -1, i = 1 uses "step0" with tag 0, and so on up to i = 9 with "step8" and tag 8, so
            // a tag always equals its id's number.
            String idSuffix = "_1";
            if (i > 0) {
                idSuffix = "" + (i - 1);
            }
            // getIdentifier resolves the id by name at runtime. All ten ids must exist in the
            // layout; otherwise findViewById returns null and setTag throws.
            Button btn = (Button) findViewById(getResources().getIdentifier("step" + idSuffix, "id", getPackageName()));
            btn.setTag(i - 1);
            stepButtons.add(btn);

            // 点击上报对应步骤
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The step to report is read back from the view's tag rather than captured
                    // from the loop variable.
                    final int s = (Integer) v.getTag();

                    if (s == 7) { // 第7步为上传截图
                        // A non-screenshot task has nothing to upload at step 7, so the click only
                        // shows a toast and reports nothing.
                        if (!task.isScreenshot()) {
                            Logger.getInstance().toast("无需上传截图");
                            return;
                        }

                        // 上传截图
                        submitScreenshots();
                    } else {
                        // Any other step is reported directly with the uploader's current URL
                        // list, where a slot not yet uploaded holds an empty string.
                        TaskApi.getInstance().submitTaskScreenshots(task.getId(), s, uploader.getUploadUrls(), new TaskApi.ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    Logger.getInstance().toast("上报步骤成功");

                                    // 第8步完成后弹窗，点击后关闭页面
                                    if (s == 8) {
                                        // The page closes only from the confirm button.
                                        // currentStep is still set to 8 below whether or not the
                                        // user confirms.
                                        DialogBuilder.create(AsoTaskBoostTestActivity.this)
                                                .setIcon(R.drawable.task_finish)
                                                .setTitle("已完成")
                                                .setMessage((CharSequence) "任务审核时间: 3个工作日内\n请耐心等待")
                                                .setPositiveButton("继续赚钱", (DialogBuilder.ButtonListener) null)
                                                .setConfirmListener(new DialogBuilder.ConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        AsoTaskBoostTestActivity.this.finish();
                                                    }
                                                }).show();
                                    }

                                    // 刷新当前进度
                                    currentStep = s;
                                    refreshProgress();
                                } else {
                                    // A failed report leaves currentStep unchanged, so
                                    // onBackPressed keeps deciding from the last successful step.
                                    Logger.getInstance().toast("上报步骤失败");
                                }
                            }
                        });
                    }
                }
            });
        }

        // 截图示例的显示与截图上传
        for (int i = 0; i < 3; i++) {
            // Copied into a final local so that each listener keeps its own slot index.
            final int idx = i;
            ImageView example = (ImageView) findViewById(getResources().getIdentifier("iv_example" + (i + 1), "id", getPackageName()));
            ImageView upload = (ImageView) findViewById(getResources().getIdentifier("iv_upload" + (i + 1), "id", getPackageName()));
            // 如果某个位置有数据
            if (i < task.getScreenshotSimples().size()) {
                ImageLoader.getInstance().load((String) task.getScreenshotSimples().get(i), example);
                example.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle params = new Bundle();
                        params.putSerializable("data", task);
                        params.putInt("index", idx);
                        // Opens the sample viewer with the whole task and the tapped index, with
                        // ImageViewerTask attached as the page's action.
                        PageRouter.createWithBundle("SCREENSHOT_EXAMPLE_PAGE", params)
                                .addAction(new ImageViewerTask())
                                .build()
                                .start();
                    }
                });

                // 点击上传
                upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImage(idx);
                    }
                });

                uploadViews.add(upload);
            } else {
                example.setVisibility(View.GONE);
                upload.setVisibility(View.GONE);
            }
        }

        // 流程显示
        ArrayList<String> nowStages;
        // Screenshot tasks and plain optimization tasks show different step lists. An empty list
        // adds no StepView and leaves firstStep null.
        if (task.isScreenshot()) {
            nowStages = task.getScreenshotSteps(); // 截图任务的步骤
        } else {
            nowStages = task.getOptimizationSteps(); // 普通任务的步骤
        }

        for (int i = 0; i < nowStages.size(); i++) {
            StepView sv = new StepView(this);
            sv.setStepDesc(nowStages.get(i));
            stepsContainer.addView(sv);

            // The first view hides its top connector and carries the keyword, and the last view
            // hides its bottom connector. A one-step list only hits the first branch, so its
            // bottom line stays visible.
            if (i == 0) {
                firstStep = sv;
                // 显示关键字
                firstStep.setLineTopVisibility(View.INVISIBLE);
                firstStep.setKeyword(task.getKeyword());
            } else if (i == nowStages.size() - 1) {
                sv.setLineBottomVisibility(View.INVISIBLE);
            }
        }

        // 返回按钮
        backImg.setOnClickListener(this);

        // 底部关键字
        TextView keyword = (TextView) findViewById(R.id.tv_copykeyword);
        keyword.setText(task.getKeyword());
    }

    @Override
    public void onClick(View v) {
        // The upload ids map to slots 0 to 2 for pickImage, and the back image falls through to
        // onBackPressed.
        if (v.getId() == R.id.iv_upload1) {
            pickImage(0);
        } else if (v.getId() == R.id.iv_upload2) {
            pickImage(1);
        } else if (v.getId() == R.id.iv_upload3) {
            pickImage(2);
        } else if (v.getId() == R.id.back_img) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // 任务进行中时，弹窗询问是否放弃
        if (currentStep > 1) {
            DialogBuilder.create(AsoTaskBoostTestActivity.this)
                    .setTitle("退出提示")
                    .setMessage((CharSequence) "退出将放弃当前正在进行的任务\n您确定要退出吗？")
                    .setNegativeButton("放弃任务", new DialogBuilder.CancelListener() {
                        @Override
                        public void onCancel() {
                            // Abandoning reports step -1 with no URLs and no callback. The page
                            // then finishes at once without waiting for that result.
                            TaskApi.getInstance().submitTaskScreenshots(task.getId(), -1, null, null);

                            AsoTaskBoostTestActivity.this.finish();
                        }
                    })
                    .setPositiveButton("继续任务", (DialogBuilder.ButtonListener) null)
                    .show();
        } else {
            // At step 1 or below, including the initial -1, back leaves without a prompt.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Redraws the progress text on every resume, including the first one after onCreate and
        // each return from the image picker.
        super.onResume();

        // 刷新当前进度
        refreshProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a task there is no id to look up a context by.
        if (task == null)
            return;
        // 退出时结束与该任务相关的任务上下文
        ActionContext runtime = PageRouter.find(String.valueOf(task.getId()));
        // Contexts are found by the task id as a string. If none is found, nothing is stopped.
        if (runtime != null)
            runtime.stop();

        // The upload dialog may still be up if the page is destroyed mid-upload.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    private void refreshProgress() {
        // Shows the raw step number, so the initial -1 appears as is until a report succeeds.
        curStepText.setText("当前任务进度：" + currentStep);
    }

    private void submitScreenshots() {
        // Every slot must hold a picked path before uploading starts. With no slots at all, this
        // check passes.
        if (!uploader.hasAllScreenshots()) {
            Logger.getInstance().toast("上传截图数量不够，请重新选择");
            return;
        }

        // 显示上传中的弹窗
        loadingDialog = WaitingDialog.create(this).setMessage("上传中，请稍候...");
        // 弹窗关闭时检查上传结果并提交
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 全部上传完毕后，就提交申请
                if (!uploader.hasAllUploads()) {
                    Logger.getInstance().toast("上传未完成，请重新上传");
                } else {
                    // Reports step 7 with the uploaded URLs. On success, currentStep jumps
                    // straight to 7.
                    TaskApi.getInstance().submitTaskScreenshots(task.getId(), 7, uploader.getUploadUrls(), new TaskApi.ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                Logger.getInstance().toast("上报步骤成功");
                                currentStep = 7;
                                refreshProgress();
                            } else {
                                Logger.getInstance().toast("上报步骤失败");
                            }
                        }
                    });
                }
            }
        });

        // The dialog is shown before uploading begins, so even an immediate onDone finds it
        // showing and dismisses it, which runs the listener above.
        loadingDialog.show();

        // 开始上传所有的截图，并注册上传完成事件
        registerUploadDismiss();
    }

    /**
     * Starts the sequential upload. The done callback only closes the dialog; the dismiss listener
     * then decides whether every upload succeeded. A done signal that arrives after the dialog is
     * gone does nothing.
     */
    private void registerUploadDismiss() {
        uploader.uploadAll(new ScreenshotUploader.UploadDoneListener() {
            @Override
            public void onDone() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void pickImage(int index) {
        // The request code is the slot index, which onActivityResult uses to choose both the
        // uploader slot and the image view.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, index);
    }

    /**
     * 图片选择结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回结果
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes outside the visible slots are ignored.
        if (requestCode < 0 || requestCode >= uploadViews.size())
            return;

        // 显示截图
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The thumbnail changes only if the uploader accepts the path, so a rejected duplicate
            // leaves the previous image in place.
            if (uploader.addScreenshot(requestCode, UriUtils.getPath(data.getData(), this))) {
                ImageLoader.getInstance().load(data.getData().toString(), uploadViews.get(requestCode));
            }
        }
    }
}
