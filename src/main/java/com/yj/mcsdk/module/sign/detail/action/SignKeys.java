/*
 * Storage keys shared by the sign actions, for the saved step number, the install time and the
 * overlay-request flag.
 */
package com.yj.mcsdk.module.sign.detail.action;

/*
签到流程中使用的存储 Key
 */
public class SignKeys {
    static final String stepKey = "sign_key_step";
    static final String installTimeKey = "sign_install_time";
    static final String requestFloatingKey = "sign_key_has_request_floating";
}
