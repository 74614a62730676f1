/*
 * Chain step that passes only when both the session key and the app key stored in SdkConfig are
 * non-empty. A null or empty string for either key fails. Its retry check reports true only when
 * the base check agrees and the step result was true.
 */
package com.yj.mcsdk.task;

import android.text.TextUtils;

import com.yj.mcsdk.core.SdkConfig;

/**
 * 用于检查AppKey合法性的线程
 */
public class AppKeyCheckTask extends com.yj.mcsdk.task.Task<String, Boolean> {
    @Override
    protected Boolean run(String start, Boolean last, ActionContext executor,
            ActionCallback<String, Boolean> action) {
        return checkAppKeys(start, last, executor, action);
    }

    @Override
    protected boolean canRetry(Boolean end) {
        return isRetryAllowed(end);
    }

    protected Boolean checkAppKeys(String start, Boolean last, ActionContext executor,
            ActionCallback<String, Boolean> action) {
        String sessionKey = SdkConfig.getInstance().getSessionKey();
        String appKey = SdkConfig.getInstance().getAppKey();

        // TextUtils.isEmpty treats null and "" alike, so either missing key makes the result
        // false.
        return !TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(appKey);
    }

    protected boolean isRetryAllowed(Boolean end) {
        // A false or null result always gives false here, for example when the app key is missing,
        // whatever the base check says.
        return super.canRetry(end) && end != null && end.booleanValue();
    }

}
