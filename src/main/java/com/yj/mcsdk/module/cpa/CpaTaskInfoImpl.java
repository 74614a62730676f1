/*
 * Builds a CPA task from one server JSON object. The constructor first logs the raw object, then
 * JsonBinder.bind fills the JsonField-tagged fields from their named keys, and finally the five
 * CPATask* arrays are copied by hand into string lists. After construction the getters only read
 * state, apart from getCurrentStep, which picks between the stored step and a fixed one depending
 * on the lock and claim state.
 */
package com.yj.mcsdk.module.cpa;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.module.cpa.list.detail.submit.BoostStep;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger2;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpaTaskInfoImpl implements CpaTaskInfo {

    @JsonField("ID")
    private int taskId;

    @JsonField("TaskIcon")
    private String taskIcon;

    @JsonField("TaskName")
    private String taskName;
    /**
     * 任务类型
     */
    @JsonField("TaskType")
    private int taskType;

    @JsonField("ShowPrice")
    private String priceDes;

    @JsonField("SurplusCount")
    private int surplusCount;

    /**
     * 是否已领任务
     */
    @JsonField("IsUnderway")
    private boolean underway;

    /**
     * 流程锁定任务 ID
     */
    @JsonField("LockedTaskId")
    private int lockedTaskId;

    @JsonField("TaskIntroduce")
    private String taskIntroduce;

    @JsonField("IsSignInTask")
    private boolean signInTask;

    @JsonField("ShowSignInTaskTotalPrice")
    private String showSignInTaskTotalPrice;

    /**
     * This field is exposed only through getCurrentStep, and only while this task is both the
     * locked task and underway.
     */
    @JsonField("LockedTaskCurrentStep")
    private int lockedTaskCurrentStep;

    @JsonField("SubmitScreenshotTips")
    private String submitScreenshotTips;

    @JsonField("PackageName")
    private String packageName;

    @JsonField("TaskDuration")
    private int taskDuration;

    @JsonField("ActivationTimes")
    private int activationTimes;

    @JsonField("InitialSteps")
    private int initialSteps;

    @JsonField("ActivityName")
    private String activityName;

    @JsonField("IsActivity")
    private boolean activity;

    /**
     * 是否提交身份证
     */
    @JsonField("IsSubmitIdentity")
    private boolean submitIdentity;

    /**
     * 是否提交截图
     */
    @JsonField("IsSubmitScreenshot")
    private boolean submitScreenshot;

    /**
     * 是否补充步骤
     */
    @JsonField("IsSupplementStep")
    private boolean supplementStep;

    /**
     * These lists carry no JsonField tag and are filled by the constructor. They start out empty,
     * so a getter returns an empty list rather than null when an array has no entries.
     */
    private ArrayList<String> cpaTaskInitialSteps = new ArrayList<>();

    private ArrayList<String> cpaTaskCustomSteps = new ArrayList<>();

    private ArrayList<String> cpaTaskSupplementSteps = new ArrayList<>();

    private ArrayList<String> cpaTaskSubmitIdentities = new ArrayList<>();

    private ArrayList<String> cpaTaskSubmitStepsImageUrls = new ArrayList<>();

    /**
     * Each CPATask* key must hold an array. optJSONArray returns null for a missing or non-array
     * key, and fillStringList reads the array's length directly.
     */
    public CpaTaskInfoImpl(JSONObject obj) {
        Logger2.debug(obj.toString());
        JsonBinder.bind(obj, this);
        JSONArray cpaTaskInitialSteps = obj.optJSONArray("CPATaskInitialSteps");
        fillStringList(this.cpaTaskInitialSteps, cpaTaskInitialSteps);
        JSONArray cpaTaskCustomSteps = obj.optJSONArray("CPATaskCustomSteps");
        fillStringList(this.cpaTaskCustomSteps, cpaTaskCustomSteps);
        JSONArray cpaTaskSupplementSteps = obj.optJSONArray("CPATaskSupplementSteps");
        fillStringList(this.cpaTaskSupplementSteps, cpaTaskSupplementSteps);
        JSONArray cpaTaskSubmitIdentities = obj.optJSONArray("CPATaskSubmitIdentities");
        fillStringList(this.cpaTaskSubmitIdentities, cpaTaskSubmitIdentities);
        JSONArray cpaTaskSubmitStepsImageUrls = obj.optJSONArray("CPATaskSubmitStepsImageUrls");
        fillStringList(this.cpaTaskSubmitStepsImageUrls, cpaTaskSubmitStepsImageUrls);
    }

    /**
     * Appends entries in array order to whatever the list already holds. optString turns each
     * entry into text, so running it twice on the same list would double the entries.
     */
    private void fillStringList(ArrayList<String> list, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }

    @Override
    public int getId() {
        return taskId;
    }

    @Override
    public String getTaskIcon() {
        return taskIcon;
    }

    @Override
    public String getTaskName() {
        return taskName;
    }

    @Override
    public int getTaskType() {
        return taskType;
    }

    @Override
    public String getPriceDes() {
        return priceDes;
    }

    @Override
    public int getSurplusCount() {
        return surplusCount;
    }

    /**
     * The primitive field is autoboxed here, so this and the other Boolean getters never return
     * null.
     */
    @Override
    public Boolean isUnderway() {
        return underway;
    }

    @Override
    public int getLockedTaskId() {
        return lockedTaskId;
    }

    @Override
    public String getTaskIntroduce() {
        return taskIntroduce;
    }

    @Override
    public Boolean isSignInTask() {
        return signInTask;
    }

    @Override
    public String getShowSignInTaskTotalPrice() {
        return showSignInTaskTotalPrice;
    }

    @Override
    public String getSubmitScreenshotTips() {
        return submitScreenshotTips;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getTaskDuration() {
        return taskDuration;
    }

    @Override
    public int getActivationTimes() {
        return activationTimes;
    }

    @Override
    public int getInitialSteps() {
        return initialSteps;
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public boolean isActivity() {
        return activity;
    }

    @Override
    public int getCurrentStep() {
        // With taskId 12, lockedTaskId 12 and underway true, this returns lockedTaskCurrentStep.
        // If the locked id differs, for example 7, or the task is not underway, it returns
        // BoostStep.display.value.
        if (lockedTaskId == taskId && underway) {
            return lockedTaskCurrentStep;
        }
        return BoostStep.display.value;
    }

    @Override
    public Boolean isSubmitIdentity() {
        return submitIdentity;
    }

    @Override
    public Boolean isSubmitScreenshot() {
        return submitScreenshot;
    }

    @Override
    public Boolean isSupplementStep() {
        return supplementStep;
    }

    @Override
    public ArrayList<String> getCpaTaskInitialSteps() {
        return cpaTaskInitialSteps;
    }

    @Override
    public ArrayList<String> getCpaTaskCustomSteps() {
        return cpaTaskCustomSteps;
    }

    @Override
    public ArrayList<String> getCpaTaskSupplementSteps() {
        return cpaTaskSupplementSteps;
    }

    @Override
    public ArrayList<String> getCpaTaskSubmitIdentities() {
        return cpaTaskSubmitIdentities;
    }

    @Override
    public ArrayList<String> getCpaTaskSubmitStepsImageUrls() {
        return cpaTaskSubmitStepsImageUrls;
    }

    /**
     * Null-safe equality: true when both values are the same reference (including both null),
     * otherwise the result of v1.equals(v2) when v1 is not null.
     */
    private static boolean isEqual(Object v1, Object v2) {
        return v1 == v2 || (v1 != null && v1.equals(v2));
    }

    /**
     * Hashes the vararg array element by element with Arrays.hashCode, so the order of the values
     * changes the result.
     */
    private static int hashAll(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Numeric and boolean fields are quoted as well, and the lists print in ArrayList form.
     * lockedTaskCurrentStep is not included.
     */
    @Override
    public String toString() {
        return "CpaTaskInfoImpl{" +
                "id=" + taskId +
                ", taskIcon='" + taskIcon + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskType='" + taskType + '\'' +
                ", priceDes='" + priceDes + '\'' +
                ", surplusCount='" + surplusCount + '\'' +
                ", isUnderway='" + underway + '\'' +
                ", lockedTaskId='" + lockedTaskId + '\'' +
                ", isSignInTask='" + signInTask + '\'' +
                ", showSignInTaskTotalPrice='" + showSignInTaskTotalPrice + '\'' +
                ", isSubmitIdentity='" + submitIdentity + '\'' +
                ", isSubmitScreenshot='" + submitScreenshot + '\'' +
                ", submitScreenshotTips='" + submitScreenshotTips + '\'' +
                ", packageName='" + packageName + '\'' +
                ", taskDuration='" + taskDuration + '\'' +
                ", activationTimes='" + activationTimes + '\'' +
                ", initialSteps='" + initialSteps + '\'' +
                ", isSupplementStep='" + supplementStep + '\'' +
                ", cpaTaskInitialSteps='" + cpaTaskInitialSteps + '\'' +
                ", cpaTaskCustomSteps='" + cpaTaskCustomSteps + '\'' +
                ", cpaTaskSupplementSteps='" + cpaTaskSupplementSteps + '\'' +
                ", cpaTaskSubmitIdentities='" + cpaTaskSubmitIdentities + '\'' +
                ", cpaTaskSubmitStepsImageUrls='" + cpaTaskSubmitStepsImageUrls + '\'' +
                ", activityName='" + activityName + '\'' +
                ", isActivity='" + activity + '\'' +
                '}';
    }
}
