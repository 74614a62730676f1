/*
 * Builds a SignTaskInfo from one JSON object. The constructor logs the raw JSON and passes the
 * object to JsonBinder.bind, whose @JsonField annotations name the JSON keys for the fields. It
 * then copies the "CPATaskSingInConfigs" array into a string list by hand. After construction the
 * object only hands its fields back through getters, and toString prints every field for logging.
 */
package com.yj.mcsdk.module.sign;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignTaskInfoImpl implements SignTaskInfo{

    @JsonField("ID")
    private int taskId;
    @JsonField("TaskIcon")
    private String taskIcon;
    @JsonField("TaskName")
    private String taskName;
    @JsonField("InitialSteps")
    private int initialSteps;
    @JsonField("TaskIntroduce")
    private String taskIntroduce;
    @JsonField("SignInApkUrl")
    private String signInApkUrl;
    @JsonField("SignInApkPackageName")
    private String signInApkPackageName;
    @JsonField("CurrentSignInConfig")
    private String currentSignInConfig;
    @JsonField("PackageSize")
    private String packageSize;

    private ArrayList<String> cpaTaskSingInConfigs;

    public SignTaskInfoImpl(JSONObject json) {
        // Created before binding, so the getter returns an empty list rather than null when the
        // array is missing.
        this.cpaTaskSingInConfigs = new ArrayList<>();
        Logger2.log(json.toString());
        JsonBinder.bind(json, this);

        // optJSONArray yields null when the key is absent or not an array; fillConfigs then
        // returns at once and the list stays empty.
        JSONArray configs = json.optJSONArray("CPATaskSingInConfigs");
        fillConfigs(cpaTaskSingInConfigs, configs);

    }

    private void fillConfigs(ArrayList<String> navs, JSONArray configs) {
        if (configs == null) {
            return;
        }
        for (int i = 0; i < configs.length(); i++) {
            // optString turns each element into its string form, so numbers or nested objects are
            // stored as text.
            String navigation =configs.optString(i);
            navs.add(navigation);
        }
    }

    @Override
    public int getTaskId() {
        return taskId;
    }

    @Override
    public String getTaskIcon() {
        return taskIcon;
    }

    @Override
    public String getTaskName( ) {
        return taskName;
    }
    @Override
    public int getInitialSteps() {
        return initialSteps;
    }
    @Override
    public String getTaskIntroduce() {
        return taskIntroduce;
    }

    @Override
    public String getSignInApkPackageName() {
        return signInApkPackageName;
    }
    @Override
    public String getSignInApkUrl() {
        return signInApkUrl;
    }
    @Override
    public String getPackageSize() {
        return packageSize;
    }

    @Override
    public ArrayList<String> getCpaTaskSingInConfigs() {
        // Returns the internal list itself, so changes by a caller show up in this object.
        return cpaTaskSingInConfigs;
    }

    @Override
    public String getCurrentSignInConfig() {
        return currentSignInConfig;
    }

    @Override
    public String toString() {
        return "CpaTaskInfoImpl{" +
                "id=" + taskId +
                ", taskIcon='" + taskIcon + '\'' +
                ", taskName='" + taskName + '\'' +
                ", initialSteps='" + initialSteps + '\'' +
                ", taskIntroduce='" + taskIntroduce + '\'' +
                ", signInApkUrl='" + signInApkUrl + '\'' +
                ", signInApkPackageName='" + signInApkPackageName + '\'' +
                ", packageSize='" + packageSize + '\'' +
                ", cpaTaskSingInConfigs='" + cpaTaskSingInConfigs + '\'' +
                ", currentSignInConfig='" + currentSignInConfig + '\'' +
                '}';
    }
}
