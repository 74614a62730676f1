/*
 * Holds one task row read from JSON. Each field's @JsonField annotation names its JSON key, the
 * constructor passes the object to JsonBinder.bind to fill the fields, and the getters return the
 * fields as they are.
 */
package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.util.JsonBinder;

import org.json.JSONObject;

@Keep
public class TaskInfoImpl implements TaskInfo {
    @JsonField("PromoticalAppIconUrl")
    private String appIconUrl;      // 应用图标
    @JsonField("PromoticalAppName")
    private String appName;         // 应用名称
    @JsonField("Remark")
    private String remark;          // 备注
    @JsonField("Timetip")
    private String timeTip;         // 时间提示

    public TaskInfoImpl(JSONObject jsonObject) {
        JsonBinder.bind(jsonObject, this);
    }

    @Override
    public String getAppIcon() {
        return appIconUrl;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public String getTimeTip() {
        return timeTip;
    }

    @Override
    public String toString() {
        // The output labels the remark as "notes", and the app icon URL as "appIcon".
        return "AsoTaskInfoImpl{" +
                ", appIcon='" + appIconUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", notes=" + remark +
                ", timeTip=" + timeTip +
                '}';
    }
}
