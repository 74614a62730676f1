/*
 * Shows a sign-in task's details and drives the task from the start button. onCreate reads the
 * SignTaskInfo from the intent's "data" extra, sets the layout and hands both to
 * SignTaskController. It then fills views from the task's current sign-in JSON and adds one
 * SignDayView per sign-in day config, marking days before, at and after the current day. A
 * subscribed download-progress event rewrites the button text. The button advances the
 * controller's chain directly once the controller reports install done, otherwise only after
 * TaskApi.startTask grants the task.
 */
package com.yj.mcsdk.module.sign.detail;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.TaskApi;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.detail.action.StringListProvider;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignTaskDetailActivity extends BaseActivity2 implements View.OnClickListener, StringListProvider {
    private ImageView backImg, iconImg;
    private TextView titleView, priceView, step2View;
    private Button startButton;
    private SignTaskInfo taskInfo;
    private LinearLayout expandLayout;
    private ViewGroup stepContainer;
    private SignTaskController controller = new SignTaskController();

    /**
     * Current sign-in day, read from the current config. It stays 0 if that JSON fails before the
     * key is read, and then every listed day with a positive value is drawn as not signed.
     */
    private int signInDay;

    /**
     * Set only by onBackPressed; it tells onDestroy not to release the controller.
     */
    private boolean finished = false;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, so the configuration is in place when the base activity
        // initialises.
        AppConfig.getInstance().applyTo(this);
        super.onCreate(savedInstanceState);
        taskInfo = (SignTaskInfo)getIntent().getSerializableExtra("data");
        setContentView(R.layout.mc_activity_sign_task_detail);
        // Must follow setContentView, because the controller looks up the start button in this
        // layout. Passing this activity as the string provider feeds the running-capture action.
        controller.start(this, taskInfo, this);
        backImg = (ImageView) findViewById(R.id.back_img);
        iconImg = (ImageView) findViewById(R.id.iv_sign_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        priceView = (TextView) findViewById(R.id.tv_sign_price);
        step2View = (TextView) findViewById(R.id.tv_sign_step2);
        startButton = (Button)findViewById(R.id.btnStart);
        expandLayout = (LinearLayout) findViewById(R.id.ll_expand);
        stepContainer = (ViewGroup)findViewById(R.id.ll_step);
        backImg.setOnClickListener(this);
        startButton.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        ImageLoader.getInstance().load(taskInfo.getTaskIcon(), iconImg);
        titleView.setText(taskInfo.getTaskName());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startButton.setBackground(DrawableUtil.createBackground(this, AppConfig.getInstance().getThemeColor(), 5));
        }
        try {
            // A missing key or malformed JSON jumps to the catch: views set before the failure
            // keep their values, and the rest stay as the layout defines them. TaskTimes is read
            // without keeping its value, but a missing TaskTimes still throws and leaves the step
            // text unset.
            JSONObject object = new JSONObject(taskInfo.getCurrentSignInConfig());
            signInDay = object.getInt("SingInDay");
            String rewardDes = object.getString("ShowReward");
            object.getInt("TaskTimes");
            String mes = object.getString("TaskContent");
            priceView.setText("+" + rewardDes);
            priceView.setTextColor(AppConfig.getInstance().getThemeColor());
            step2View.setText(mes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ArrayList<String> detailList= taskInfo.getCpaTaskSingInConfigs();
        // Entries that fail to parse are skipped, so the list can show fewer views than there are
        // configs.
        for (int i = 0; i < detailList.size(); i++) {
            SignDayView signDayView = new SignDayView(this);

            try {
                JSONObject localJSONObject = new JSONObject(detailList.get(i));
                int day = localJSONObject.getInt("SingInDay");
                String reward2 = localJSONObject.getString("ShowReward");
                signDayView.setStepContent(day);
                signDayView.setPrice(reward2);

                // Hides the expand control when the current day is 1. It is evaluated for every
                // entry but gives the same result each time.
                if (signInDay == 1){
                    expandLayout.setVisibility(View.GONE);
                }
                if (signInDay == day){
                    signDayView.showUnderway();
                }

                // Example with current day 3: days 1 and 2 are past (content layout hidden,
                // background shown), day 3 is underway with its background hidden, and days 4 and
                // up show not signed.
                if (signInDay < day){
                    signDayView.showNotSigned();
                }
                else if (signInDay == day){
                    signDayView.setBackgroundVisibility(View.GONE);
                }
                else {
                    signDayView.setLinearLayoutVisibility(View.GONE);
                    signDayView.setBackgroundVisibility(View.VISIBLE);

                }
                // The last entry drops its bottom connector line.
                if (i == detailList.size() -1 ){
                    signDayView.setLineBottomVisibility(View.GONE);
                }
                stepContainer.addView(signDayView);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //监听下载总进度条
        EventBus.getInstance().subscribe("SIGN_UPDATE_PROGRESS_BAR", new HashMap<String, String>(), new EventBus.EventListener<HashMap<String, String>>() {
            @Override
            public void onEvent(HashMap<String, String> data) {
                String downloaded = data.get("downloaded");
                // Strips ASCII letters from the package size, so "25.3MB" becomes "25.3". With
                // downloaded "12.5" the button reads 应用下载中 12.5M/25.3M; once downloaded reaches
                // the total it shows the download-complete label.
                String total = Pattern.compile("[a-zA-z]").matcher(taskInfo.getPackageSize()) .replaceAll("") .trim();
                if(downloaded != null) {
                    if(Double.valueOf(downloaded) < Double.valueOf(total)) {
                        startButton.setText("应用下载中 " + downloaded + "M/" + total + "M");
                    } else {
                        startButton.setText("应用下载完成");
                    }
                }
            }
        }).bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A back press has already cancelled the task through TaskApi, so release runs only when
        // the activity is destroyed any other way.
        if(!finished)
            controller.release();
    }


    @Override
    public void onBackPressed() {
        // Calls super first, which finishes the activity; the cancel request follows, with a
        // listener that ignores the result.
        super.onBackPressed();
        finished = true;
        TaskApi.getInstance().cancelTask(taskInfo.getTaskId(), new SdkCore.SwitchListener(){
            @Override
            public void onSwitchChanged(boolean checked) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if(v == backImg) {
            onBackPressed();
        } else if(v == startButton) {
            // Once the controller's stored step code reaches 2, the chain is advanced without a
            // new startTask request.
            if(controller.isInstallDone()) {
                controller.proceedFlow();
            } else {
                TaskApi.getInstance().startTask(taskInfo.getTaskId(), new SdkCore.SwitchListener() {
                    @Override
                    public void onSwitchChanged(boolean checked) {
                        if (checked) {
                            controller.proceedFlow();
                        } else {
                            Logger.getInstance().toast("任务已抢光，请申请其他任务");
                        }
                    }
                });
            }

        } else if (v == expandLayout){
            // Rebuilds the day list from scratch with the same rules as onCreate, with two
            // differences: past days keep their content layout visible, and the expand control is
            // not hidden here.
            stepContainer.removeAllViews();
            final ArrayList<String> detailList= taskInfo.getCpaTaskSingInConfigs();
            for (int i = 0; i < detailList.size(); i++) {
                SignDayView signDayView = new SignDayView(this);

                try {
                    JSONObject localJSONObject = new JSONObject(detailList.get(i));
                    int day = localJSONObject.getInt("SingInDay");
                    String reward2 = localJSONObject.getString("ShowReward");
                    signDayView.setStepContent(day);
                    signDayView.setPrice(reward2);

                    if (signInDay == day){
                        signDayView.showUnderway();
                    }

                    if (signInDay < day){
                        signDayView.showNotSigned();
                    }
                    else if (signInDay == day){
                        signDayView.setBackgroundVisibility(View.GONE);
                    }
                    else {
                        signDayView.setBackgroundVisibility(View.VISIBLE);
                    }
                    if (i == detailList.size() -1 ){
                        signDayView.setLineBottomVisibility(View.GONE);
                    }
                    stepContainer.addView(signDayView);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public List<String> getStrings() {
        return null;
    }
}
