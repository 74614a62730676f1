/*
 * Shows the detail page of one ASO task from the intent extra "data": app info, the step list,
 * optional comment instructions and, for screenshot tasks, one picker slot per sample screenshot.
 * Running the task is delegated to AsoTaskDetailPanel, which is bound with the task and with this
 * activity as its StringListProvider, so it can read the picked local paths held in the shared
 * ScreenshotUploader. Picked images arrive through a registered result callback and fill both the
 * uploader slot and its thumbnail. On a running or underway task, back asks before launching a
 * release chain, and onDestroy stops the panel unless the task was released.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.dialog.DialogBuilder;
import com.yj.mcsdk.dialog.WaitingDialog;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.detail.action.ListRefreshTask;
import com.yj.mcsdk.module.aso.list.detail.action.ReleaseParam;
import com.yj.mcsdk.module.aso.list.detail.action.Stage;
import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.result.ActivityResultCallback;
import com.yj.mcsdk.result.ActivityResults;
import com.yj.mcsdk.result.model.ActivityResult;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.CheckUtil;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.Logger2;
import com.yj.mcsdk.util.UriUtils;
import com.yj.mcsdk.util.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务页面 --> ASO
 *
 */
public class AsoTaskDetailActivity extends BaseActivity2 implements View.OnClickListener, StringListProvider {
    // 所有的截图View
    private ArrayList<ImageView> screenshotViews = new ArrayList<>();

    // 截图上传器，用于上传截图
    private ScreenshotUploader uploader = new ScreenshotUploader();


    /**
     * Drives the task run. Starting, stopping, isRunning and isInstalled all go through this
     * object.
     */
    private AsoTaskDetailPanel runner = new AsoTaskDetailPanel();

    private Button startButton;
    private TextView commentTitle;
    private TextView commentContentTitle;
    private ImageView backImage;
    private ViewGroup stepsContainer;
    private ViewGroup commentSteps;
    private AsoTask task;
    private StepView firstStep;
    private WarpLinearLayout screenshotLayout;

    /**
     * Set once the user abandons the task from the back dialog, so that onDestroy then skips
     * runner.stop.
     */
    private boolean released = false;
    private WaitingDialog releaseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化应用配置
        AppConfig.getInstance().applyTo(this);

        super.onCreate(savedInstanceState);

        // 取出任务数据
        task = (AsoTask) getIntent().getSerializableExtra("data");
        // A missing "data" extra leaves task null, and this call then throws before any view is
        // set.
        Logger2.debug(task.toString());

        setContentView(R.layout.mc_activity_aso_task_detail);

        // 绑定任务数据
        runner.bind(this, task, this);

        // 获取控件
        backImage = (ImageView) findViewById(R.id.back_img);
        stepsContainer = findViewById(R.id.steps);
        commentSteps = findViewById(R.id.comment_steps);
        commentTitle = findViewById(R.id.comment_title);
        commentContentTitle = findViewById(R.id.comment_content_title);
        startButton = findViewById(R.id.btnStart);
        screenshotLayout = findViewById(R.id.anll_screenshot);

        // 实例化任务截图上传器
        uploader.setTask(task);
        // Registered while screenshotViews is still empty; the list is filled later in this
        // onCreate, before any activity result is delivered.
        bindScreenshotPicker();

        ArrayList<String> nowStages;
        if (task.isScreenshot()) {
            nowStages = task.getScreenshotSteps(); // 截图任务的步骤
        } else {
            nowStages = task.getOptimizationSteps(); // 普通任务的步骤
        }

        // The first view hides its top connector and shows the keyword, and the last view hides
        // its bottom connector. A single step only hits the first branch.
        for (int i = 0; i < nowStages.size(); i++) {
            StepView sv = new StepView(this);
            sv.setStepDesc(nowStages.get(i));
            stepsContainer.addView(sv);

            if (i == 0) {
                firstStep = sv;
                // 显示关键字
                firstStep.setLineTopVisibility(View.INVISIBLE);
                firstStep.setKeyword(task.getKeyword());
            } else if (i == nowStages.size() - 1) {
                sv.setLineBottomVisibility(View.INVISIBLE);
            }
        }

        // remarkOn is a Boolean that the if below unboxes, so isComment must not return null.
        Boolean remarkOn = task.isComment();
        String commentTitleString = task.getCommentTitle();
        ArrayList<String> commentDataList = task.getCommentContentArr();

        if (remarkOn) {
            // The block is hidden only when both the title and the content are empty. For example,
            // an empty title with two content lines shows the block, with two CommentStepViews and
            // the title view's default text.
            if (commentTitleString.isEmpty() && commentDataList.isEmpty()) {
                commentSteps.setVisibility(View.GONE);
            } else {
                commentSteps.setVisibility(View.VISIBLE);
            }

            if (!commentTitleString.isEmpty()) {
                commentTitle.setText(AppConfig.formatText(commentTitleString));
            }

            if (!commentDataList.isEmpty()) {
                commentContentTitle.setVisibility(View.VISIBLE);
                for (int i = 0; i < commentDataList.size(); i++) {
                    CommentStepView commentStepView = new CommentStepView(this);
                    commentStepView.setStepDesc(commentDataList.get(i));
                    commentSteps.addView(commentStepView);
                }
            } else {
                commentContentTitle.setVisibility(View.GONE);
            }
        } else {
            commentSteps.setVisibility(View.GONE);
        }

        // 显示logo
        ImageLoader.getInstance().load(task.getAppIconUrl(), (ImageView) findViewById(R.id.iv_icon));

        // 标题
        ((TextView) findViewById(R.id.tv_title)).setText(task.getKeyword());
        // 大小
        ((TextView) findViewById(R.id.tv_package_size)).setText(task.getAppSize() + "M");
        // 价格
        ((TextView) findViewById(R.id.tv_price)).setText(task.getShowPrice());
        // 底部关键字
        ((TextView) findViewById(R.id.tv_copykeyword)).setText(task.getKeyword());
        ((TextView) findViewById(R.id.tv_price)).setTextColor(AppConfig.getInstance().getThemeColor());
        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices keep the layout's
        // background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            startButton.setBackground(DrawableUtil.createBackground(AsoTaskDetailActivity.this, AppConfig.getInstance().getThemeColor(), 5));
        }

        // 已领取的任务，改变开始按钮文字
        if (task.isUnderway()) {
            // A screenshot task whose locked step is past Stage.runApp's value is labelled for
            // uploading screenshots. Every other underway task is labelled to continue.
            startButton.setText(task.isScreenshot() && task.getLockedTaskCurrentStep() > Stage.runApp.value ? "上传截图" : "继续任务");
        }

        // 非截图任务隐藏截图区域
        if (!task.isScreenshot()) {
            findViewById(R.id.ll_submit_screenshot).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_submit_screenshot).setVisibility(View.VISIBLE);
        }

        // 显示上传截图示例
        for (int i = 0; i < task.getScreenshotSimples().size(); i++) {
            final ScreenshotItemView screenshotItem = new ScreenshotItemView(this);
            screenshotItem.setExample((String) task.getScreenshotSimples().get(i));

            // 添加示例图片的点击事件
            screenshotItem.setExampleClick(i, task);
            // 添加截图的点击事件
            screenshotItem.setScreenshotClick(i);

            // 收到通知后显示截图
            EventBus.getInstance().subscribe("ASO_SCREENSHOT_SHOW", Boolean.valueOf(""), new EventBus.EventListener<Boolean>() {
                @Override
                public void onEvent(Boolean value) {
                    if (value) {
                        screenshotItem.showScreenshot();
                    }
                }
            }).bind(this);

            screenshotLayout.addView(screenshotItem);

            // 记录截图控件，用于显示选择结果
            ImageView imageView = screenshotItem.findViewById(R.id.iv_screenshot);
            this.screenshotViews.add(imageView);
        }

        // 添加点击事件
        backImage.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    // 绑定图片选择结果的接收者
    private void bindScreenshotPicker() {
        // 绑定事件结果接收
        registerResultCallback(ActivityResults.ACTIVITY_RESULT, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onResult(ActivityResult r) {
                if (r == null)
                    return;

                Intent data = r.getData();

                // 取到结果
                if (data == null) return;

                int requestCode = r.getRequestCode();
                int resultCode = r.getResultCode();

                // 显示截图
                if (requestCode < 0 || requestCode >= screenshotViews.size())
                    return;
                if (resultCode == RESULT_OK && data.getData() != null) {
                    if (uploader.addScreenshot(requestCode, UriUtils.getPath(data.getData(), AppContext.getContext()))) {
                        // 修改缩略图
                        ImageLoader.getInstance().load(data.getData().toString(), screenshotViews.get(requestCode));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnStart) {
            // A screenshot task that is installed, or whose locked step is 6 or higher, goes
            // through the fast-click guard, so a rapid second tap is dropped. Other tasks start on
            // every tap.
            if (task.isScreenshot() && (runner.isInstalled() || task.getLockedTaskCurrentStep() >= 6)) {
                if (!CheckUtil.isFastClick()) {
                    runner.start();
                }
            } else {
                runner.start();
            }
        } else if (v.getId() == R.id.back_img) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // 如果是已经开始的任务，就询问是否放弃
        if (runner.isRunning() || task.isUnderway()) {
            DialogBuilder.create(AsoTaskDetailActivity.this)
                    .setTitle("温馨提示")
                    .setMessage((CharSequence) "是否放弃当前任务？")
                    .setNegativeButton("放弃", new DialogBuilder.CancelListener() {
                        @Override
                        public void onCancel() {
                            // 标识已释放任务
                            released = true;

                            // 通知释放，开启 loading 效果
                            releaseDialog = WaitingDialog.create(AsoTaskDetailActivity.this);
                            // The dialog is shown before the release chain starts and is closed
                            // only from its listener.
                            releaseDialog.show();

                            // The release chain is keyed by the task id and runs ReleaseParam,
                            // then ListRefreshTask.
                            PageRouter.createWithParam("DEFAULT_TASK_RELEASE", String.valueOf(task.getId()))
                                    .addAction(new ReleaseParam())
                                    .addAction(new ListRefreshTask())
                                    .build()
                                    .setListener(new TaskListener() {
                                        @Override
                                        public void onResume(ActionContext context, ActionListener source, int s, int t, boolean success, boolean finished) {
                                            // The dialog closes and the page finishes only when s
                                            // equals t; other callbacks are ignored, and the
                                            // success flag is not consulted.
                                            if (s == t) {
                                                releaseDialog.dismiss();
                                                AsoTaskDetailActivity.this.finish();
                                            }
                                        }
                                    })
                                    .start();
                        }
                    })
                    .setPositiveButton("继续任务", (DialogBuilder.ButtonListener) null)
                    .show();
        } else {
            // An idle task leaves without a prompt.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same condition as the start button. Once it holds, every subscribed screenshot item is
        // told to show its screenshot area, and it is checked again on each resume.
        if (task.isScreenshot() && (runner.isInstalled() || task.getLockedTaskCurrentStep() >= 6)) {
            EventBus.getInstance().post("ASO_SCREENSHOT_SHOW", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销事件监听
        EventBus.getInstance().unregister(this);

        // Unregistering runs before this check, so subscriptions are removed even when there is no
        // task.
        if (task == null)
            return;

        // runner.stop runs only if the user did not abandon the task through the back dialog.
        if (!released) {
            runner.stop();
        }
    }

    /**
     * 调用系统相册选取图片
     *
     * @param requestCode 请求码
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 返回已选择截图的本地路径列表
     * @return 截图本地路径列表
     */
    @Override
    public List<String> getStrings() {
        // Returns the uploader's list itself, not a copy, so the panel sees later picks, and any
        // change it makes affects the uploader.
        return uploader.screenshots;
    }
}
