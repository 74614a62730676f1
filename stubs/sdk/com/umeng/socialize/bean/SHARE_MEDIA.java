/* Stand-in for UMeng's share/sign-in SDK (a sign-in service, not served): the platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
