/*
 * Supplies the guide screen's item list from its model and decides where the user goes next. It
 * publishes a status code, derived from the stored token and saved level, on an event obtained
 * through getStatusEvent.
 */
package com.jr.core.main.mvvm.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jr.core.main.guide.GuideItem;
import com.jr.core.main.mvvm.viewmodel2.GuideViewModel2;
import com.jr.frame.api.util.UserSession;
import com.jr.frame.common.event.SingleLiveEvent;
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel;
import com.jr.utils.sp.SPUtils;

import java.util.List;

public class GuideViewModel extends BaseViewModel<GuideViewModel2> {
    public static String TAG = "GuideViewModel";

    public GuideViewModel(@NonNull Application application, GuideViewModel2 model) {
        super(application, model);
    }

    public List<GuideItem> getGuideList() {
        return model.getGuideItems();
    }

    /**
     * Codes are 0 without a token, 1 or 2 for that saved "level", and 3 for any other level,
     * including the default 0 when none is stored. statusEvent is only assigned in getStatusEvent,
     * so that method must run before this one.
     */
    public void checkLoginLevel() {
        String token = UserSession.INSTANCE.getToken();
        if (TextUtils.isEmpty(token)) {
            statusEvent.postValue(0);
        } else if (SPUtils.getInstance().get("level", 0) == 1) {
            statusEvent.postValue(1);
        } else if (SPUtils.getInstance().get("level", 0) == 2) {
            statusEvent.postValue(2);
        } else {
            statusEvent.postValue(3);
        }
    }

    private SingleLiveEvent<Integer> statusEvent;

    public SingleLiveEvent<Integer> getStatusEvent() {
        return statusEvent = getOrCreateEvent(statusEvent);
    }
}
