/*
 * Read-only contract for one sign task, serializable so it can be passed as a whole; both binders
 * read it.
 */
package com.yj.mcsdk.module.sign;

import com.yj.mcsdk.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public interface SignTaskInfo extends Serializable {
    @Keep
    public int getTaskId();

    @Keep
    public String getTaskIcon();

    @Keep
    public String getTaskName();

    @Keep
    public int getInitialSteps();

    @Keep
    public String getTaskIntroduce();

    //--------安装包信息---------
    @Keep
    public String getSignInApkPackageName();

    @Keep
    public String getSignInApkUrl();
    //--------------------------

    @Keep
    public ArrayList<String> getCpaTaskSingInConfigs();

    /**
     * Holds a JSON object string; the binders show its "ShowReward" value as the reward.
     */
    @Keep
    public String getCurrentSignInConfig();

    @Keep
    public String getPackageSize();


}
