/*
 * Reads the first-launch flag once at construction and builds the signed request for WeChat
 * parameters.
 */
package com.jr.core.main.mvvm.viewmodel2;

import android.app.Application;

import com.jr.core.main.api.WechatApi;
import com.jr.core.main.data.WechatSecretData;
import com.jr.frame.api.ApiClient;
import com.jr.frame.api.dto.RespDTO;
import com.jr.frame.api.util.RxHelper;
import com.jr.frame.common.mvvm.a.BaseRepository;
import com.jr.utils.coder.MD5Coder;
import com.jr.utils.sp.SPUtils;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LaunchViewModel extends BaseRepository {

    //持有Api  创建Service 实例
    protected WechatApi apiService3;
    private boolean isFirstIn;

    public LaunchViewModel(Application application) {
        super(application);
        this.apiService3 = ApiClient.getInstance().createService(WechatApi.class);
        // 1. 读取“首次启动”标识
        isFirstIn = SPUtils.getInstance("first_pref").get("isFirstIn", false);
    }

    /**
     * Returns the value read in the constructor, which is false when nothing is stored.
     * setFirstInDone writes storage only, so the new value shows up only in a new instance.
     */
    public boolean isFirstIn() {
        return isFirstIn;
    }

    /** 写入本地，标记已非首次启动 */
    public void setFirstInDone() {
        SPUtils.getInstance("first_pref").put("isFirstIn", true);
    }

    public Observable<RespDTO<WechatSecretData>> requestWechatSecret() {
        String params = ApiClient.getInstance().buildSignedParams(null);
        RequestBody requestBody = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), params);
        int length = params.length();
        // The sign is the MD5 of the params with their length appended, so params "abc" are hashed
        // as "abc3".
        String sign = MD5Coder.encode(params + length);
        return apiService3.getWechatAppId(sign, requestBody)
                .compose(RxHelper.singleIoMain())
                .compose(RxHelper.singleResult());
    }

}
