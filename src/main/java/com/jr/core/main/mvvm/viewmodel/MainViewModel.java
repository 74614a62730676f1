/*
 * Holds the main screen's page and update events. It also offers a prompt that sends the user to
 * the app's system settings when notifications are off. Each event is obtained through
 * getOrCreateEvent on first request, and the result is stored back in its field for later calls.
 */
package com.jr.core.main.mvvm.viewmodel;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.jr.core.main.mvvm.viewmodel2.BaseApiViewModel;
import com.jr.frame.api.bean.UpdateVersionData;
import com.jr.frame.common.event.SingleLiveEvent;
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel;
import com.jr.utils.AppOpenUtils;
import com.jr.utils.NotificationUtils;
import com.jr.view.dialog.CommonDialogFragment;

public class MainViewModel extends BaseViewModel<BaseApiViewModel> {

    public MainViewModel(@NonNull Application application, BaseApiViewModel model) {
        super(application, model);
    }

    private SingleLiveEvent<Integer> pageEvent;
    private SingleLiveEvent<UpdateVersionData.BusData> updateEvent;

    public SingleLiveEvent<Integer> getPageEvent() {
        return pageEvent = getOrCreateEvent(pageEvent);
    }

    public SingleLiveEvent<UpdateVersionData.BusData> getUpdateEvent() {
        return updateEvent = getOrCreateEvent(updateEvent);
    }

    /**
     * Does nothing when notifications are already enabled. The context must be a FragmentActivity,
     * because it is cast to one to get the fragment manager the dialog is shown with.
     */
    public void showNotifyDialog(Context context) {
        if (!NotificationUtils.isNotifyEnabled(context)) {
            // Touching outside cannot dismiss the dialog. The left button adds no action of its
            // own; only the right button opens the application details settings.
            CommonDialogFragment.newInstance(new CommonDialogFragment.Builder()
                    .setTitle("提示")
                    .setDescribe("检测到您没有打开通知权限，是否去打开？")
                    .setLeftbtn("取消")
                    .setCanceledOnTouchOutside(false)
                    .setOnDialogClickListener(new CommonDialogFragment.OnDialogClickListener() {
                        @Override
                        public void onLeftBtnClick(View view) {

                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            AppOpenUtils.openApplicationDetailsSettings(context);
                        }
                    }))
                    .show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }
}
