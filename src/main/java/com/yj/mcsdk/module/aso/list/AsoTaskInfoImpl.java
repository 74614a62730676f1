/*
 * Builds an ASO task record from one JSON object and exposes it through the AsoTask getters.
 * JsonBinder first fills every @JsonField field from the key named in its annotation. The
 * constructor then copies seven string arrays into lists: six come from the nested
 * "AsoTaskTipTemplete" object and one comes from the top level. getLockedTaskCurrentStep combines
 * three bound fields to decide which step to report. equals and hashCode use the same field set,
 * which leaves out commentTitle, isComment and commentContentArr, so two records that differ only
 * in comment data compare equal.
 */
package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.module.aso.list.detail.action.Stage;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger2;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AsoTaskInfoImpl implements AsoTask {
    @JsonField(value = "ID")
    private int taskId;

    @JsonField(value = "PromoticalAppIconUrl")
    private String appIconUrl;

    @JsonField(value = "PromoticalAppName")
    private String appName;

    @JsonField(value = "Keyword")
    private String keyword;

    @JsonField(value = "AppMarketName")
    private String appMarketName;

    @JsonField(value = "ShowPrice")
    private String showPrice;

    @JsonField(value = "SurplusCount")
    private int surplusCount;

    @JsonField(value = "IsScreenshot")
    private boolean isScreenshot;

    @JsonField(value = "IsUnderway")
    private boolean isUnderway;

    @JsonField(value = "LockedTaskId")
    private int lockedTaskId;

    @JsonField(value = "LockedTaskCurrentStep")
    private int lockedTaskCurrentStep;

    @JsonField(value = "PromoticalAppPackageSize")
    private String appSize;

    @JsonField(value = "AppMarkPackageDownloadUrl")
    private String appMarketDownloadUrl;

    @JsonField(value = "PromoticalAppPackageName")
    private String appPkgName;

    @JsonField(value = "AppMarkPackageName")
    private String marketPkgName;

    @JsonField(value = "TaskLockingTime")
    private long taskLockingTime;

    @JsonField(value = "TaskDuration")
    private long taskDuration;

    @JsonField(value = "CommentTitle")
    private String commentTitle;

    @JsonField(value = "IsComment")
    private boolean isComment;

    /**
     * These lists start empty and are filled once by the constructor. The getters hand out these
     * same instances, so a caller's edits change what equals and hashCode see afterwards.
     */
    private ArrayList<String> optimizationSteps = new ArrayList<>();
    private ArrayList<String> optimizationToasts = new ArrayList<>();
    private ArrayList<String> screenshotTips = new ArrayList<>();
    private ArrayList<String> screenshotSteps = new ArrayList<>();
    private ArrayList<String> screenshotSimples = new ArrayList<>();
    private ArrayList<String> screenshotToasts = new ArrayList<>();
    private ArrayList<String> commentContentArr = new ArrayList<>();

    public AsoTaskInfoImpl(JSONObject object) {
        Logger2.log(object.toString());
        // Binding runs first so that the scalar fields are already set when the list copying below
        // runs.
        JsonBinder.bind(object, this);

        // The object must contain "AsoTaskTipTemplete": optJSONObject returns null when the key is
        // absent, and the next line would then fail on that null.
        JSONObject templete = object.optJSONObject("AsoTaskTipTemplete");
        fillList(optimizationSteps, templete.optJSONArray("OptimizationSteps"));
        fillList(optimizationToasts, templete.optJSONArray("OptimizationToasts"));
        fillList(screenshotTips, templete.optJSONArray("ScreenshotTips"));
        fillList(screenshotSteps, templete.optJSONArray("ScreenshotSteps"));
        fillList(screenshotSimples, templete.optJSONArray("ScreenshotSimples"));
        fillList(screenshotToasts, templete.optJSONArray("ScreenshotToasts"));
        fillList(commentContentArr, object.optJSONArray("CommentContentArr"));
    }

    /**
     * Appends each element's string form in array order. The array must be non-null, so every key
     * passed in by the constructor has to be present in the JSON.
     */
    private void fillList(ArrayList<String> list, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }

    @Override
    public int getId() {
        return taskId;
    }

    @Override
    public String getAppIconUrl() {
        return appIconUrl;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getAppMarketName() {
        return appMarketName;
    }

    @Override
    public String getShowPrice() {
        return showPrice;
    }

    @Override
    public int getSurplusCount() {
        return surplusCount;
    }

    /**
     * The primitive field is autoboxed here, so this Boolean is never null and callers can safely
     * unbox it.
     */
    @Override
    public Boolean isScreenshot() {
        return isScreenshot;
    }

    @Override
    public Boolean isUnderway() {
        return isUnderway;
    }

    @Override
    public int getLockedTaskId() {
        return lockedTaskId;
    }

    @Override
    public int getLockedTaskCurrentStep() {
        // Reports the stored step only when this task is itself the locked one and is underway.
        // For example, taskId 12, lockedTaskId 12 and isUnderway true return
        // lockedTaskCurrentStep. With lockedTaskId 7, or with isUnderway false, the method returns
        // Stage.display.value instead.
        if (lockedTaskId == taskId && isUnderway) {
            return lockedTaskCurrentStep;
        }
        return Stage.display.value;
    }

    @Override
    public String getAppSize() {
        return appSize;
    }

    @Override
    public ArrayList<String> getOptimizationSteps() {
        return optimizationSteps;
    }

    @Override
    public ArrayList<String> getOptimizationToasts() {
        return optimizationToasts;
    }

    @Override
    public ArrayList<String> getScreenshotTips() {
        return screenshotTips;
    }

    @Override
    public ArrayList<String> getScreenshotSteps() {
        return screenshotSteps;
    }

    @Override
    public ArrayList<String> getScreenshotSimples() {
        return screenshotSimples;
    }

    @Override
    public ArrayList<String> getScreenshotToasts() {
        return screenshotToasts;
    }

    @Override
    public ArrayList<String> getCommentContentArr() {
        return commentContentArr;
    }

    @Override
    public String getAppMarketDownloadUrl() {
        return appMarketDownloadUrl;
    }

    @Override
    public String getAppPkgName() {
        return appPkgName;
    }

    @Override
    public String getMarketPkgName() {
        return marketPkgName;
    }

    /**
     * Not part of AsoTask; returns the same field as getAppMarketDownloadUrl.
     */
    public String getDownloadUrl() {
        return appMarketDownloadUrl;
    }

    @Override
    public long getTaskLockingTime() {
        return taskLockingTime;
    }

    @Override
    public long getTaskDuration() {
        return taskDuration;
    }

    @Override
    public String getCommentTitle() {
        return commentTitle;
    }

    @Override
    public Boolean isComment() {
        return isComment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AsoTaskInfoImpl item = (AsoTaskInfoImpl) o;
        // Primitive fields are compared first with ==, and the reference fields after them through
        // equalsSafe. The lists compare element by element through ArrayList.equals.
        return taskId == item.taskId &&
                surplusCount == item.surplusCount &&
                isScreenshot == item.isScreenshot &&
                isUnderway == item.isUnderway &&
                lockedTaskId == item.lockedTaskId &&
                lockedTaskCurrentStep == item.lockedTaskCurrentStep &&
                taskLockingTime == item.taskLockingTime &&
                taskDuration == item.taskDuration &&
                equalsSafe(appIconUrl, item.appIconUrl) &&
                equalsSafe(appName, item.appName) &&
                equalsSafe(keyword, item.keyword) &&
                equalsSafe(appMarketName, item.appMarketName) &&
                equalsSafe(showPrice, item.showPrice) &&
                equalsSafe(appSize, item.appSize) &&
                equalsSafe(appMarketDownloadUrl, item.appMarketDownloadUrl) &&
                equalsSafe(appPkgName, item.appPkgName) &&
                equalsSafe(marketPkgName, item.marketPkgName) &&
                equalsSafe(optimizationSteps, item.optimizationSteps) &&
                equalsSafe(optimizationToasts, item.optimizationToasts) &&
                equalsSafe(screenshotTips, item.screenshotTips) &&
                equalsSafe(screenshotSteps, item.screenshotSteps) &&
                equalsSafe(screenshotSimples, item.screenshotSimples) &&
                equalsSafe(screenshotToasts, item.screenshotToasts);
    }

    /**
     * Two nulls count as equal, and a null never equals a non-null value. This avoids calling
     * equals on a null field.
     */
    private static boolean equalsSafe(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal records get equal hashes. The
        // order matters because Arrays.hashCode folds the values in sequence, and primitives are
        // autoboxed into the varargs array.
        return hashAll(
                taskId, appIconUrl, appName, keyword, appMarketName, showPrice, surplusCount,
                isScreenshot, isUnderway, lockedTaskId, lockedTaskCurrentStep, appSize,
                appMarketDownloadUrl, appPkgName, marketPkgName, taskLockingTime, taskDuration,
                screenshotToasts, optimizationSteps, optimizationToasts, screenshotTips,
                screenshotSteps, screenshotSimples
        );
    }

    private static int hashAll(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        // Unlike equals, this also prints the comment fields, so two equal records can still print
        // differently.
        return "AsoTaskInfoImpl{" +
                "id=" + taskId +
                ", appIcon='" + appIconUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", keyword='" + keyword + '\'' +
                ", appMarketName='" + appMarketName + '\'' +
                ", priceDes='" + showPrice + '\'' +
                ", surplusCount=" + surplusCount +
                ", isScreenshot=" + isScreenshot +
                ", isUnderway=" + isUnderway +
                ", lockedTaskId=" + lockedTaskId +
                ", lockedTaskCurrentStep=" + lockedTaskCurrentStep +
                ", appSize='" + appSize + '\'' +
                ", appMarketDownloadUrl='" + appMarketDownloadUrl + '\'' +
                ", appPkgName='" + appPkgName + '\'' +
                ", marketPkgName='" + marketPkgName + '\'' +
                ", taskLockingTime=" + taskLockingTime +
                ", taskDuration=" + taskDuration +
                ", screenshotToasts=" + screenshotToasts +
                ", optimizationSteps=" + optimizationSteps +
                ", optimizationToasts=" + optimizationToasts +
                ", screenshotTips=" + screenshotTips +
                ", screenshotSteps=" + screenshotSteps +
                ", screenshotSimples=" + screenshotSimples +
                ", commentTitle=" + commentTitle +
                ", commentContentArr=" + commentContentArr +
                ", isComment=" + isComment +
                '}';
    }
}
