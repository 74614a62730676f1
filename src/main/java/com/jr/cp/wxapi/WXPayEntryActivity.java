/*
 * Receives payment results from the WeChat SDK: on creation and on each new intent it hands the
 * intent to an IWXAPI built with the app id from resources, which calls back onReq or onResp on
 * this activity.
 */
package com.jr.cp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jr.cp.R;
import com.jr.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled, so later reads see the
        // newest callback rather than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            // Each branch shows a toast with the same empty text and closes the screen; responses
            // of any other type leave it open.
            if (resp.errCode == -2) {
                ToastUtil.showToast("");
                this.finish();
            } else if (resp.errCode == 0) {//成功
                ToastUtil.showToast("");
                this.finish();
            } else {//失败
                ToastUtil.showToast("");
                this.finish();
            }
        }
    }

}
