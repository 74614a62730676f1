/*
 * Builds the CPA task detail screen from the CpaTaskInfo passed under the "data" intent extra. It
 * parses JSON strings for initial, custom and supplement steps into StepView rows, identity
 * entries into IdentityTypes inputs, and screenshot examples into ScreenshotView slots. A
 * TaskDetailActivity instance, detailWaiter, is started in onCreate. onClick, onResume and
 * onBackPressed then ask it whether the task is ready, and use the answer to advance the task,
 * enable inputs, or confirm before abandoning. Picked screenshots are stored by slot index in
 * ScreenshotUploader and exposed through getStrings. Slot visibility follows "CPA_SCREENSHOT_SHOW"
 * EventBus posts; some are delayed by a Timer that onPause cancels.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.dialog.DialogBuilder;
import com.yj.mcsdk.dialog.WaitingDialog;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.submit.BoostStep;
import com.yj.mcsdk.module.cpa.list.detail.submit.CpaListRefreshAction;
import com.yj.mcsdk.module.cpa.list.detail.submit.StringTaskAction;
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
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.UriUtils;
import com.yj.mcsdk.util.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CPA任务详情
 */
public class CpaTaskDetailActivity extends BaseActivity2 implements View.OnClickListener,StringListProvider {
    private ImageView backImage;
    private LinearLayout signTipsLayout;
    private Button startButton;
    private TextView priceText;
    private ViewGroup stepsContainer;
    private WaitingDialog progressDialog;
    private ViewGroup submitLayout;
    /**
     * These three fields are set only by identity entries of type 1, 2 and 3. A later entry of the
     * same type replaces an earlier one, and an absent type leaves its field null, which onResume
     * checks before enabling or disabling the et_step input.
     */
    private IdentityTypes firstIdentityInput;
    private IdentityTypes secondIdentityInput;
    private IdentityTypes thirdIdentityInput;
    /**
     * setTask in onCreate gives the uploader one path slot per screenshot example. Slot i
     * therefore lines up with the i-th ScreenshotView added to screenshotContainer.
     */
    private ScreenshotUploader screenshotUploader = new ScreenshotUploader();

    private CpaTaskInfo task;
    private LinearLayout screenshotLayout;
    private WarpLinearLayout screenshotContainer;
    private ViewGroup submitGroup;
    private ArrayList<String> screenshotExamples;
    private ArrayList<String> identityList;
    private StepView firstStepView;
    /**
     * Values 1, 2 and 3 choose how the first step is bound and which readiness rule onClick and
     * onResume apply. Any other value leaves the start button inert and onResume doing nothing
     * beyond creating the timer.
     */
    private int taskType;
    /**
     * fileUrl, packageName and packageSize are overwritten by every initial step, so after the
     * loop they hold the values of the last step that got that far in parsing.
     */
    private String fileUrl;
    private String packageName;
    private String packageSize;
    private String configureType;
    private String configureValue;
    private TaskDetailActivity detailWaiter = new TaskDetailActivity();
    private View lineTop;
    /**
     * Set when the user abandons the task, so that onDestroy does not call detailWaiter.release()
     * again.
     */
    private boolean released = false;
    /**
     * Recreated on every onResume and cancelled in onPause, so posts scheduled while the screen
     * was visible are discarded once it pauses.
     */
    private Timer resumeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so whatever it applies to the activity is
        // in place before the layout is inflated.
        AppConfig.getInstance().applyTo(this);

        super.onCreate(savedInstanceState);
        // Precondition: the intent carries a CpaTaskInfo under "data". The rest of onCreate
        // dereferences task without a null check.
        task = (CpaTaskInfo) getIntent().getSerializableExtra("data");
        setContentView(R.layout.mc_activity_cpa_task_detail);
        // Started before any view is looked up. The later handlers query it through canSubmit,
        // canFinishStep and isStepTwoReached.
        detailWaiter.start(this, task, this);
        backImage = (ImageView) findViewById(R.id.back_img);
        startButton = (Button) findViewById(R.id.btnStart);
        stepsContainer = (ViewGroup) findViewById(R.id.steps);
        submitLayout = (ViewGroup) findViewById(R.id.ll_task_submit);
        screenshotLayout = (LinearLayout) findViewById(R.id.ll_screenshot);
        screenshotContainer = (WarpLinearLayout) findViewById(R.id.anll_screenshot);
        // This is the same ll_task_submit view that submitLayout holds. submitLayout receives the
        // identity rows, and this reference is used to hide the area when nothing has to be
        // submitted.
        submitGroup = (ViewGroup) findViewById(R.id.ll_task_submit);

        priceText = (TextView) findViewById(R.id.tv_sign_sum_price);
        signTipsLayout = (LinearLayout)findViewById(R.id.ll_sign_tips);
        lineTop = (View) findViewById(R.id.line_top);
        // setTask must run before any activity result can arrive, because setScreenshot writes
        // into the slots it creates. The callback registered next is the only place those slots
        // are filled.
        screenshotUploader.setTask(task);
        observeScreenshotResults();
        backImage.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // 是否签到类型
        Boolean isSignIn = task.isSignInTask();
        String signTaskTotalPrice = task.getShowSignInTaskTotalPrice();
        ArrayList<String> initialSteps = task.getCpaTaskInitialSteps();
        ArrayList<String> customSteps = task.getCpaTaskCustomSteps();
        ArrayList<String> supplementSteps = task.getCpaTaskSupplementSteps();
        identityList = task.getCpaTaskSubmitIdentities();
        screenshotExamples = task.getCpaTaskSubmitStepsImageUrls();
        priceText.setText(signTaskTotalPrice);
        priceText.setTextColor(AppConfig.getInstance().getThemeColor());
        if (isSignIn){
            signTipsLayout.setVisibility(View.VISIBLE);
        }else {
            signTipsLayout.setVisibility(View.GONE);
        }


        // -------------  任务步骤 -------------
        taskType = task.getInitialSteps();
        // Each initial step is a JSON object with FileUrl, PackageName, PackageSize and an
        // optional configure array. A missing string key makes getString throw, and the catch logs
        // it without stopping the loop.
        for (int i = 0; i < initialSteps.size(); i++) {
            StepView view = new StepView(this);
            // Reset for each step, so a step without configure entries does not inherit the
            // previous step's description.
            configureValue = "";
            try {
                JSONObject jsonObject = new JSONObject(initialSteps.get(i));
                fileUrl = jsonObject.getString("FileUrl");
                packageName = jsonObject.getString("PackageName");
                packageSize = jsonObject.getString("PackageSize");
                JSONArray jsonArray = jsonObject.optJSONArray("CPATaskInitialStepCPAConfigures");
                // Only the last configure entry survives. A missing array gives null, and the
                // step then keeps an empty description.
                for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                    JSONObject configObject = jsonArray.optJSONObject(j);
                    configureType = configObject.getString("ConfigureType");
                    configureValue = configObject.getString("ConfigureValue");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so a step that fails to parse is still added, showing any
            // description read before the failure.
            view.setStepDesc(configureValue);
            stepsContainer.addView(view);
            // Only the first initial step gets the install or QR-code layout, and its top
            // connector is set to 4, which is View.INVISIBLE. Because this runs inside the same
            // iteration, it uses the fileUrl, packageSize and packageName just read for step 0.
            if (i == 0) {
                firstStepView = view;
                firstStepView.setLineTopVisibility(4);
                // Types 1 and 3 share bindInstallStep, and type 2 shows the QR layout for fileUrl.
                // Any other type leaves the first step with only its description.
                if (taskType == 1) {
                    firstStepView.bindInstallStep(taskType, fileUrl, packageSize, packageName);
                } else if (taskType == 2) {
                    // 二维码扫描
                    firstStepView.setQrCodeLayoutVisibility(fileUrl);
                } else if (taskType == 3) {
                    firstStepView.bindInstallStep(taskType, fileUrl, packageSize, packageName);
                }
            }
        }
        // 自定义步骤
        for (int i = 0; i < customSteps.size(); i++) {
            StepView view = new StepView(this);
            try {
                JSONObject jsonObject = new JSONObject(customSteps.get(i));
                view.setCustomStepName(i);
                String stepDesc = jsonObject.getString("StepContent");
                String stepContent = jsonObject.getString("Keyword");
                // optJSONArray returns null when ImageUrls is absent; that is treated as an empty
                // list.
                JSONArray jsonArray = jsonObject.optJSONArray("ImageUrls");
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                view.setStepDesc(stepDesc);
                if (jsonArray.length() == 0 && !stepContent.isEmpty()) {
                    view.setKeyword(stepContent);
                } else if (jsonArray.length() > 0 && stepContent.isEmpty()) {
                    // 设置图片展开
                    view.setPictureLayoutVisibility(jsonArray);
                }
                // The last custom step hides its bottom connector only when the supplement list is
                // empty. The check looks at the list itself, not at isSupplementStep().
                if (supplementSteps.isEmpty() && i == customSteps.size() - 1) {
                    view.setLineBottomVisibility(4);
                }
                // addView sits inside the try, so a custom step whose JSON fails to parse is left
                // out entirely, unlike an initial step.
                stepsContainer.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //补充任务
        if (task.isSupplementStep()) {
            if (!supplementSteps.isEmpty()) {
                for (int i = 0; i < supplementSteps.size(); i++) {
                    StepView view = new StepView(this);
                    try {
                        JSONObject jsonObject = new JSONObject(supplementSteps.get(i));
                        view.setCustomStepName(customSteps.size() + i);
                        String stepDesc = jsonObject.getString("StepContent");
                        JSONArray jsonArray = jsonObject.optJSONArray("ImageUrls");
                        view.setStepDesc(stepDesc);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // 设置图片展开
                            view.setPictureLayoutVisibility(jsonArray);
                        }
                        if (i == supplementSteps.size() - 1) {
                            view.setLineBottomVisibility(4);
                        }
                        stepsContainer.addView(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // -------------  任务提交内容 -------------
        if (task.isSubmitIdentity()) {
            if (!identityList.isEmpty()) {
                // Each entry is JSON with IdentityType, IdentityValue and Tips. The first row
                // hides its top connector. Inputs of types 1 to 3 start disabled and are switched
                // by onResume; rows of other types stay as IdentityTypes built them.
                for (int i = 0; i < identityList.size(); i++) {
                    IdentityTypes identity = new IdentityTypes(this);
                    try {
                        JSONObject jsonObject = new JSONObject(identityList.get(i));
                        int identityType = jsonObject.getInt("IdentityType");
                        String identityValue = jsonObject.getString("IdentityValue");
                        String tips = jsonObject.getString("Tips");
                        identity.setIdentity(identityType, identityValue);
                        identity.setHint(tips);
                        if (i == 0) {
                            identity.setLineTopVisibility(4);
                        }
                        // The last identity row hides its bottom connector only when no screenshot
                        // section follows it.
                        if (!task.isSubmitScreenshot()) {
                            if (i == identityList.size() - 1) {
                                identity.setLineBottomVisibility(4);
                            }
                        }
                        // The row is added before the type switch, but after getInt and getString
                        // succeed. An entry missing any of the three keys adds no row.
                        submitLayout.addView(identity);
                        if (identityType == 1) {
                            firstIdentityInput = identity;
                            firstIdentityInput.findViewById(R.id.et_step).setEnabled(false);
                        } else if (identityType == 2) {
                            secondIdentityInput = identity;
                            secondIdentityInput.findViewById(R.id.et_step).setEnabled(false);
                        } else if (identityType == 3) {
                            thirdIdentityInput = identity;
                            thirdIdentityInput.findViewById(R.id.et_step).setEnabled(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }


        // -------------  截图日志 -------------
        if (!task.isSubmitScreenshot()) {
            screenshotLayout.setVisibility(View.GONE);
        } else {
            screenshotLayout.setVisibility(View.VISIBLE);
            if (screenshotExamples != null) {
                // Slot order defines the mapping that observeScreenshotResults relies on. Slot i
                // is child i of screenshotContainer and entry i of the uploader's path list.
                for (int i = 0; i < screenshotExamples.size(); i++) {
                    ScreenshotView screenshot = new ScreenshotView(this);
                    try {
                        screenshot.setExample((String) screenshotExamples.get(i));
                        screenshot.bind(i, task);
                        final int id = i;
                        screenshot.setScreenshotClick(id);

                        // Every slot adds its own subscription. A post of true shows all slots and
                        // false hides them. bind(this) ties the subscriptions to the activity, and
                        // onDestroy's unregister(this) removes them.
                        EventBus.getInstance().subscribe("CPA_SCREENSHOT_SHOW", Boolean.valueOf("")
                                , new EventBus.EventListener() {
                                    @Override
                                    public void onEvent(Object param1) {
                                        updateVisibility((Boolean) param1);
                                    }

                                    public void updateVisibility(Boolean params) {
                                        if (params) {
                                            screenshot.show();
                                        } else {
                                            screenshot.hide();
                                        }
                                    }
                                }).bind(this);
                        screenshotContainer.addView(screenshot);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no identity section above it, and an empty identity list, the divider above
                // the screenshots is made invisible.
                if (!task.isSubmitIdentity()) {
                    if (identityList.isEmpty()) {
                        lineTop.setVisibility(View.INVISIBLE);
                    }

                }
            } else {
                screenshotLayout.setVisibility(View.GONE);
            }
        }

        // When neither identities nor screenshots are required, the whole submit area is hidden,
        // overriding the visibility set in the branches above.
        if (!task.isSubmitScreenshot() && !task.isSubmitIdentity()) {
            submitGroup.setVisibility(View.GONE);
            screenshotLayout.setVisibility(View.GONE);
            screenshotContainer.setVisibility(View.GONE);
        }

        //设置任务信息
        ImageLoader.getInstance().load(task.getTaskIcon(), (ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_title)).setText(task.getTaskName());
        ((TextView) findViewById(R.id.tv_price)).setText(task.getPriceDes());
        ((TextView) findViewById(R.id.tv_price)).setTextColor(AppConfig.getInstance().getThemeColor());

        // 适配Android 7.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ((TextView) findViewById(R.id.tv_task_desc)).setText(Html.fromHtml(stripHtmlTags(task.getTaskIntroduce())));
        } else {
            ((TextView) findViewById(R.id.tv_task_desc)).setText(Html.fromHtml(task.getTaskIntroduce(),
                    Html.FROM_HTML_MODE_COMPACT));
        }

        // View.setBackground exists only from API 16. Older devices keep the button's background
        // from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int color = AppConfig.getInstance().getThemeColor();
            startButton.setBackground(DrawableUtil.createBackground(this, color, 5));

        }
        // For a task already in progress, the button reads "提交信息" when screenshots are required
        // and the current step is past BoostStep.runApp. Otherwise it reads "继续任务". Either way
        // "PROGRESS_BAR_STATE" is posted with "1".
        if (task.isUnderway()) {
            startButton.setText(task.isSubmitScreenshot()&&task.getCurrentStep()>BoostStep.runApp.value?"提交信息":"继续任务");
            EventBus.getInstance().post("PROGRESS_BAR_STATE", "1");
        }

    }

    /**
     * Handles results from the screenshot pickers, treating the request code as a slot index. With
     * 3 slots, a request code of 3 or -1 is ignored. On RESULT_OK the returned URI is turned into
     * a file path and passed to setScreenshot. The thumbnail is reloaded only when the uploader
     * accepts the path, so a file already used by another slot leaves the image unchanged.
     */
    private void observeScreenshotResults() {
        registerResultCallback(ActivityResults.ACTIVITY_RESULT, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onResult(ActivityResult result) {
                if (result == null)
                    return;
                Intent data = result.getData();
                if (data == null)
                    return;
                int req = result.getRequestCode();
                int res = result.getResultCode();
                if (req < 0 || req >= screenshotContainer.getChildCount())
                    return;
                if (res == RESULT_OK && data.getData() != null
                        && screenshotUploader.setScreenshot(req, UriUtils.getPath(data.getData(), AppContext.getContext()))) {
                    ImageLoader.getInstance().load(data.getData().toString(),
                            ((ImageView) screenshotContainer.getChildAt(req).findViewById(R.id.iv_screenshot)));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unknown task types leave the button inert. Each known type calls start() when the step is
        // not yet ready; otherwise it does so only while CheckUtil.isFastClick() is false.
        if (v.getId() == R.id.btnStart) {
            // Type 1 counts as not ready while canSubmit() is false and the current step is below
            // 5; types 2 and 3 use canFinishStep() and step 2. Example: a type 2 task at step 1
            // whose step cannot finish calls start() on every tap. At step 2, the same tap goes
            // through only when it is not a fast click.
            if(taskType == 1){
                if(!detailWaiter.canSubmit()&&task.getCurrentStep()<5){
                    detailWaiter.start();
                }else{
                    if(!CheckUtil.isFastClick()){
                        detailWaiter.start();
                    }
                }
            }
            if(taskType == 2){
                if(!detailWaiter.canFinishStep()&&task.getCurrentStep()<2){
                    detailWaiter.start();
                }else{
                    if(!CheckUtil.isFastClick()){
                        detailWaiter.start();
                    }
                }
            }
            if (taskType == 3){
                if(!detailWaiter.canFinishStep()&&task.getCurrentStep()<2){
                    detailWaiter.start();
                }else{
                    if(!CheckUtil.isFastClick()){
                        detailWaiter.start();
                    }
                }
            }
        } else if (v.getId() == R.id.back_img) {
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes directly only when detailWaiter has not reached step two and the task is not
        // underway. In every other case it asks for confirmation before abandoning.
        if (!detailWaiter.isStepTwoReached() && !task.isUnderway()) {
            super.onBackPressed();
            return;
        }
        DialogBuilder.create(this)
                .setTitle("温馨提示")
                .setMessage("是否放弃当前任务？")
                .setPositiveButton("放弃", new DialogBuilder.CancelListener() {
                    @Override
                    public void onCancel() {
                        // Set before the release request so that onDestroy skips its own
                        // detailWaiter.release(). The waiting dialog stays up until the router
                        // listener dismisses it.
                        released = true;
                        progressDialog = WaitingDialog.create(CpaTaskDetailActivity.this);
                        progressDialog.show();
                        try{
                            //清除缓存
                            JSONObject json = new JSONObject(task.getCpaTaskInitialSteps().get(0));
                            String fileUrl = json.getString("FileUrl");
                            HttpClient.Cache.remove(fileUrl);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // The task id is the route parameter, followed by the string task action
                        // and the CPA list refresh action.
                        PageRouter.createWithParam("DEFAULT_TASK_RELEASE", String.valueOf(task.getId()))
                                .addAction(new StringTaskAction())
                                .addAction(new CpaListRefreshAction())
                                .build()
                                .addTaskListener(new TaskListener() {
                                    @Override
                                    public void onResume(ActionContext stack, ActionListener listener, int index, int subIndex, boolean redo, boolean error) {
                                        Log.e("XXXXXXXX", String.valueOf(index));
                                        Log.e("XXXXXXXX", String.valueOf(subIndex));
                                        // Teardown happens only on the callback where index equals
                                        // subIndex. Every other callback leaves the dialog showing
                                        // and the activity open.
                                        if (index == subIndex) {
                                            progressDialog.dismiss();
                                            detailWaiter.release();
                                            finish();
                                        }
                                    }
                                }).execute();
                    }
                })
                .setNegativeButton("继续任务", null)
                .show();
    }

    /**
     * Re-evaluates readiness on each return to the screen, using the same rules as onClick. When
     * the task is not ready, the screenshot slots are hidden and inputs 1 to 3 disabled; otherwise
     * the slots are shown and the inputs enabled. Type 1 posts at once, while types 2 and 3 post
     * through resumeTimer. Hiding waits 1 s; showing waits 2 s and may show a toast. Example: a
     * type 2 task at step 1 whose step cannot finish hides the slots after 1 s.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeTimer = new Timer();
        EditText edit_1st = null;
        EditText edit_2nd = null;
        EditText edit_3rd = null;
        // The inputs are looked up on every resume because only the identity types present in the
        // task were assigned.
        if (null != firstIdentityInput) {
            edit_1st = (EditText) firstIdentityInput.findViewById(R.id.et_step);
        }
        if (null != secondIdentityInput) {
            edit_2nd = (EditText) secondIdentityInput.findViewById(R.id.et_step);
        }
        if (null != thirdIdentityInput) {
            edit_3rd = (EditText) thirdIdentityInput.findViewById(R.id.et_step);
        }
        if(taskType == 1){
            if(!detailWaiter.canSubmit()&&task.getCurrentStep()<5){
                EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", Boolean.valueOf(false));
                if (null != edit_1st) {
                    edit_1st.setEnabled(false);
                }
                if (null != edit_2nd) {
                    edit_2nd.setEnabled(false);
                }
                if (null != edit_3rd) {
                    edit_3rd.setEnabled(false);
                }
            }else{
                EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", Boolean.valueOf(true));
                if (null != edit_1st) {
                    edit_1st.setEnabled(true);
                }
                if (null != edit_2nd) {
                    edit_2nd.setEnabled(true);
                }
                if (null != edit_3rd) {
                    edit_3rd.setEnabled(true);
                }
            }
        }
        // The input switches happen immediately, while the slot visibility changes on the timer
        // thread after the delay, so the two can briefly disagree.
        if(taskType == 2){
            if(!detailWaiter.canFinishStep()&&task.getCurrentStep()<2){
                resumeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", Boolean.valueOf(false));
                    }
                },1*1000);
                if (null != edit_1st) {
                    edit_1st.setEnabled(false);
                }
                if (null != edit_2nd) {
                    edit_2nd.setEnabled(false);
                }
                if (null != edit_3rd) {
                    edit_3rd.setEnabled(false);
                }
            }else{
                resumeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This toast appears only when something must be submitted.
                        if(task.isSubmitScreenshot() || task.isSubmitIdentity()){
                            Logger.getInstance().toast("请提交信息");
                        }
                        EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", Boolean.valueOf(true));
                    }
                },2*1000);
                if (null != edit_1st) {
                    edit_1st.setEnabled(true);
                }
                if (null != edit_2nd) {
                    edit_2nd.setEnabled(true);
                }
                if (null != edit_3rd) {
                    edit_3rd.setEnabled(true);
                }
            }
        }
        if (taskType == 3){
            // packageName holds the last initial step's value. When it is missing or empty, type 3
            // follows the type 2 rule; otherwise it follows the type 1 rule, still with delayed
            // posts.
            if (packageName == null || packageName.isEmpty()){
                if(!detailWaiter.canFinishStep()&&task.getCurrentStep()<2){
                    resumeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", Boolean.valueOf(false));
                        }
                    },1*1000);
                    if (null != edit_1st) {
                        edit_1st.setEnabled(false);
                    }
                    if (null != edit_2nd) {
                        edit_2nd.setEnabled(false);
                    }
                    if (null != edit_3rd) {
                        edit_3rd.setEnabled(false);
                    }
                }else{
                    resumeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if(task.isSubmitScreenshot() || task.isSubmitIdentity()){
                                Logger.getInstance().toast("请提交信息");
                            }
                            EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", Boolean.valueOf(true));
                        }
                    },2*1000);
                    if (null != edit_1st) {
                        edit_1st.setEnabled(true);
                    }
                    if (null != edit_2nd) {
                        edit_2nd.setEnabled(true);
                    }
                    if (null != edit_3rd) {
                        edit_3rd.setEnabled(true);
                    }
                }
            }else{
                if(!detailWaiter.canSubmit()&&task.getCurrentStep()<5){
                    resumeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", Boolean.valueOf(false));
                        }
                    },1*1000);
                    if (null != edit_1st) {
                        edit_1st.setEnabled(false);
                    }
                    if (null != edit_2nd) {
                        edit_2nd.setEnabled(false);
                    }
                    if (null != edit_3rd) {
                        edit_3rd.setEnabled(false);
                    }
                }else{
                    resumeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // In this branch the toast appears without checking whether identities
                            // or screenshots are required.
                            Logger.getInstance().toast("请提交信息");
                            EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", Boolean.valueOf(true));
                        }
                    },2*1000);
                    if (null != edit_1st) {
                        edit_1st.setEnabled(true);
                    }
                    if (null != edit_2nd) {
                        edit_2nd.setEnabled(true);
                    }
                    if (null != edit_3rd) {
                        edit_3rd.setEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling discards any delayed "CPA_SCREENSHOT_SHOW" post that onResume scheduled and
        // that has not yet run.
        if (resumeTimer != null) {
            resumeTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the screenshot slot subscriptions that were bound to this activity in onCreate.
        EventBus.getInstance().unregister(this);
        if (task == null)
            return;
        // StepView.handler is static and so shared by every StepView. Passing null removes all of
        // its pending callbacks and messages.
        StepView.handler.removeCallbacksAndMessages(null);
        // Releases detailWaiter unless the abandon path has already done so.
        if (!released)
            detailWaiter.release();
    }

    @Override
    public List<String> getStrings() {
        // Returns the uploader's list itself, not a copy. It holds one entry per slot, with "" for
        // a slot not yet picked.
        return screenshotUploader.screenshotPaths;
    }

    /**
     * Removes every tag except those beginning with br, strong or span, then trims. Matching is
     * case-insensitive and non-greedy, so each tag ends at its first '>'. Closing tags start with
     * "</" and are always removed. Example: "<p>Hi<br><strong>A</strong></p>" becomes
     * "Hi<br><strong>A". The input must be non-null.
     */
    public static String stripHtmlTags(String htmlTags) {
        Pattern pattern = Pattern.compile("(?!<(br|strong|span).*?>)<.*?>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(htmlTags);
        String str = matcher.replaceAll("").trim();
        return str;
    }

    public static int taskCounter = 0;
}
