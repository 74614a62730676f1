/*
 * Base repository that builds a WechatApi service from the shared ApiClient in its constructor and
 * keeps it in apiService2 for subclasses.
 */
package com.jr.core.main.mvvm.viewmodel2;

import android.app.Application;

import com.jr.core.main.api.WechatApi;
import com.jr.frame.api.ApiClient;
import com.jr.frame.common.mvvm.a.BaseRepository;

/**
 * @describe：BaseApiViewModel
 */
public class BaseApiViewModel extends BaseRepository {

    //持有Api  创建Service 实例
    protected WechatApi apiService2;

    // 公共构造方法初始化 ApiService
    public BaseApiViewModel(Application application) {
        super(application);
        this.apiService2 = ApiClient.getInstance().createService(WechatApi.class);
    }
}
