package com.jr.cp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 描述：微信授权登录后的跳转界面，必须存在url 对应包名的wxapi文件夹下，否则不能登录
 */
public class WXEntryActivity extends WXCallbackActivity {
}
