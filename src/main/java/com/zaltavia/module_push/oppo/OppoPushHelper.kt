/*
 * Wraps the Heytap push SDK. register initializes the SDK and, on devices it reports as supported,
 * registers with the app key and secret from string resources and requests notification
 * permission. Results arrive asynchronously through the callback, which caches a new registration
 * ID and uploads it only while a user session token exists, in the same way as the Huawei helper.
 * The remaining methods forward directly to the SDK; their status results only reach the log
 * through the callback.
 */
package com.zaltavia.module_push.oppo

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.jr.frame.api.dto.UpdatePushTokenReq
import com.jr.frame.api.util.UserSession
import com.zaltavia.module_push.PushManager
import com.zaltavia.module_push.PushTokenStore
import com.zaltavia.module_push.R

object OppoPushHelper {

    fun register(context: Context) {
        try {
            Log.e("初始化注册", "调用register接口")
            HeytapPushManager.init(context, true)
            // When the SDK reports no push support, nothing is registered and no permission is
            // requested.
            if (HeytapPushManager.isSupportPush()) {
                HeytapPushManager.register(
                    context,
                    context.getString(R.string.oppo_app_key),
                    context.getString(R.string.oppo_appsecret),
                    callback
                )
                //检测权限
                HeytapPushManager.requestNotificationPermission()
            }
        } catch (e: Exception) {
            // Any exception from init or register is caught here, so it never propagates out of
            // PushManager.init.
            e.printStackTrace()
            Log.e("error", e.localizedMessage)
        }
    }

    /**
     * As a property of the object, it is initialized when OppoPushHelper is first loaded, before
     * register can run, so the reference passed to the SDK is never null.
     */
    private val callback: ICallBackResultService = object : ICallBackResultService {
        override fun onRegister(code: Int, s: String) {
            // Code 0 means success and s is the registration ID; any other code puts an error
            // message in s, which is only logged.
            if (code == 0) {
                Log.i("注册成功", "registerId:$s")
                if (!TextUtils.isEmpty(s)) {
                    if (PushTokenStore.oppoToken != s) {
                        PushTokenStore.oppoToken = s
                        if (UserSession.token.isNotEmpty()) {
                            PushManager.uploadPushToken(UpdatePushTokenReq("oppo", s))
                        }
                    }
                }
            } else {
                Log.i("注册失败", "code=$code,msg=$s")
            }
        }

        override fun onUnRegister(code: Int) {
            if (code == 0) {
                Log.i("注销成功", "code=$code")
            } else {
                Log.i("注销失败", "code=$code")
            }
        }

        override fun onGetPushStatus(code: Int, status: Int) {
            // The status counts as normal only when both the call code and the status are 0.
            if (code == 0 && status == 0) {
                Log.i("Push状态正常", "code=$code,status=$status")
            } else {
                Log.i("Push状态错误", "code=$code,status=$status")
            }
        }

        override fun onGetNotificationStatus(code: Int, status: Int) {
            if (code == 0 && status == 0) {
                Log.i("通知状态正常", "code=$code,status=$status")
            } else {
                Log.i("通知状态错误", "code=$code,status=$status")
            }
        }

        override fun onSetPushTime(code: Int, s: String) {
            Log.i("SetPushTime", "code=" + code + ",result:" + s)
        }
    }

    /**
     * 查询通知栏状态
     */
    fun queryNotificationStatus() {
        // Nothing is returned here; the result arrives later in onGetNotificationStatus.
        HeytapPushManager.getNotificationStatus()
    }

    /**
     * 跳转至通知栏设置页面
     */
    fun openNotificationSettings() {
        HeytapPushManager.openNotificationSettings()
    }

    /**
     * 暂停推送服务
     */
    fun pausePush() {
        HeytapPushManager.pausePush()
    }

    /**
     * 恢复推送服务
     */
    fun resumePush() {
        HeytapPushManager.resumePush()
    }


    /**
     * 设置推送时段
     */
    fun setPushTime(fromHour: Int, fromMin: Int, toHour: Int, toMin: Int) {
        // Days 1 to 7 cover the whole week, so the window applies every day. The hours and minutes
        // are passed through without any checks.
        val weekDays: List<Int> = listOf(1, 2, 3, 4, 5, 6, 7)
        HeytapPushManager.setPushTime(weekDays, fromHour, fromMin, toHour, toMin)
    }

}
