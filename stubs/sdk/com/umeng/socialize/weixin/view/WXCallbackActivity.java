/* Stand-in for UMeng's share/sign-in SDK (a sign-in service, not served): the activity WeChat
 * calls back after a sign-in or share. There is no WeChat here to call it (the UMShareAPI stand-in
 * answers itself), so it has nothing to hand on and closes. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
