/*
 * Makes sure READ_PHONE_STATE is granted before the chain moves on. If the permission is missing,
 * the step requests it and then blocks the calling thread, polling until one of three things
 * happens: the permission is granted, the user answers, or the session can no longer continue. It
 * returns true only if the permission is granted at the end. Retry is allowed only after a true
 * result.
 */
package com.yj.mcsdk.task;

import android.Manifest;

import com.yj.mcsdk.permission.PermissionCallback2;
import com.yj.mcsdk.permission.PermissionHelper;
import com.yj.mcsdk.permission.PermissionInfo;
import com.yj.mcsdk.util.Logger;

import java.util.List;

public class PhoneStatePermissionTask extends com.yj.mcsdk.task.Task<Boolean, Boolean> {

    /**
     * Stays null until the permission callback reports. The callback sets it and the polling loop
     * reads it, so the two sides communicate through this field.
     */
    private Boolean phoneStateGranted;

    @Override
    protected Boolean run(Boolean start, Boolean last, ActionContext executor,
            ActionCallback<Boolean, Boolean> action) {
        return checkPhonePermission(start, last, executor, action);
    }

    @Override
    protected boolean canRetry(Boolean end) {
        return isRetryAllowed(end);
    }

    /**
     * 检查读取手机状态权限，未授权时发起请求并等待结果
     */
    protected Boolean checkPhonePermission(Boolean start, Boolean last, ActionContext executor,
            ActionCallback<Boolean, Boolean> action) {

        boolean phone = PermissionHelper.isGranted(Manifest.permission.READ_PHONE_STATE);

        if (phone) {
            return true;
        }

        // The request does not block. The callback only records whether any permission was
        // rejected; the loop below waits for it.
        PermissionHelper.getInstance()
                .permissions(new String[]{Manifest.permission.READ_PHONE_STATE})
                .request(new PermissionCallback2() {
                    @Override
                    public void onResult(List<PermissionInfo> rejects) {
                        phoneStateGranted = rejects.isEmpty();
                    }
                });

        // wait result
        while (!PermissionHelper.isGranted(Manifest.permission.READ_PHONE_STATE) && canContinue()
                && phoneStateGranted == null) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // A stopped or not-ready session fails the step even if the user has not answered yet.
        if (!canContinue()) {
            Logger.getInstance().error("没有读取手机状态权限，将不能进入下一步");
            return false;
        }

        // Re-reads the real permission state instead of trusting the callback flag, so a callback
        // with no rejections still yields false if the permission is not actually granted.
        phoneStateGranted = PermissionHelper.isGranted(Manifest.permission.READ_PHONE_STATE);
        if (!phoneStateGranted) {
            Logger.getInstance().error("没有读取手机状态权限，将不能进入下一步");
            return false;
        }

        return true;
    }

    protected boolean isRetryAllowed(Boolean end) {
        return super.canRetry(end) && end != null && end.booleanValue();
    }
}
