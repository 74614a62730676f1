/*
 * Drives the splash screen. startSplash picks one of three outcomes and sends it through a
 * Handler, whose callback posts the matching code to splashStatus. loadWechatSecret and
 * loadAdConfig subscribe to model requests and post each response's business data to wechatSecret
 * and adConfig. Observers read these public event fields directly.
 */
package com.jr.core.main.mvvm.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.jr.core.main.data.WechatSecretData;
import com.jr.core.main.mvvm.viewmodel2.LaunchViewModel;
import com.jr.frame.api.dto.RespDTO;
import com.jr.frame.api.util.UserSession;
import com.jr.frame.common.event.SingleLiveEvent;
import com.jr.frame.common.mvvm.BaseObserver;
import com.jr.frame.common.mvvm.viewmodel.BaseViewModel;
import com.jr.utils.bean.AdConfigData;

import java.util.ArrayList;

public class SplashViewModel extends BaseViewModel<LaunchViewModel> {
    public static String TAG = "SplashViewModel";

    private static final int MSG_LOGGED_IN = 1000;
    private static final int MSG_LAUNCH = 1002;
    private static final int MSG_LOGGED_OUT = 1004;

    public SplashViewModel(@NonNull Application application, LaunchViewModel model) {
        super(application, model);
    }

    public SingleLiveEvent<Integer> splashStatus = new SingleLiveEvent<>();
    public SingleLiveEvent<WechatSecretData.BusData> wechatSecret = new SingleLiveEvent<>();
    public SingleLiveEvent<ArrayList<AdConfigData.BusData>> adConfig = new SingleLiveEvent<>();

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * this view model, and that thread must have one. Messages are handled later on that looper,
     * not inside startSplash. Returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGGED_IN:
                    splashStatus.postValue(1);
                    break;
                case MSG_LAUNCH:
                    splashStatus.postValue(0);
                    break;
                case MSG_LOGGED_OUT:
                    splashStatus.postValue(3);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * When isFirstIn is false, the first-in flag is set and status 0 follows. Otherwise an empty
     * token gives 3 and any other token gives 1.
     */
    public void startSplash() {
        if (!model.isFirstIn()) {
            model.setFirstInDone();
            handler.sendEmptyMessage(MSG_LAUNCH);
        } else if (UserSession.INSTANCE.getToken().isEmpty()) {
            handler.sendEmptyMessage(MSG_LOGGED_OUT);
        } else {
            handler.sendEmptyMessage(MSG_LOGGED_IN);
        }
    }

    public void loadWechatSecret() {
        // The view model itself is the doOnSubscribe consumer, so it receives the Disposable when
        // the subscription starts. loadAdConfig uses the same arrangement.
        model.requestWechatSecret()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The item arrives as a plain Object and is cast to a raw RespDTO before
                        // it is handed on, so its data is treated as WechatSecretData without a
                        // check.
                        handleResponse((RespDTO) o);
                    }

                    public void handleResponse(RespDTO<WechatSecretData> wechatSecretNewData) {
                        wechatSecret.postValue(wechatSecretNewData.data.getBusData());
                    }
                });
    }

    public void loadAdConfig() {
        model.getAdConfig()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((RespDTO) o);
                    }

                    public void handleResponse(RespDTO<AdConfigData> adConfigData) {
                        adConfig.postValue(adConfigData.data.getBusData());
                    }
                });
    }
}
