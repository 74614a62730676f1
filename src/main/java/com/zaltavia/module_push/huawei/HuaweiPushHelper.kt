/*
 * Fetches the HMS push token for the app ID read from the AGConnect config and caches it in
 * PushTokenStore. A new token is uploaded at once when a user session token exists; otherwise
 * uploadTokenByManufacturer sends it later.
 */
package com.zaltavia.module_push.huawei

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.jr.frame.api.dto.UpdatePushTokenReq
import com.jr.frame.api.util.UserSession
import com.zaltavia.module_push.PushManager
import com.zaltavia.module_push.PushTokenStore

object HuaweiPushHelper {
    val TAG: String = HuaweiPushHelper::class.java.simpleName

    fun register(context: Context) {
        // getToken blocks, so the token is fetched on a worker thread
        object : Thread() {
            override fun run() {
                try { // read from agconnect-services.json
                    val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                    val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                    Log.i(TAG, "get token:" + token)
                    if (!TextUtils.isEmpty(token)) {
                        // Comparing with the stored value skips the write and the upload when the
                        // token is unchanged, so repeated launches with the same token send no
                        // request.
                        if (PushTokenStore.hmsToken != token) {
                            Log.i(TAG, "sending token to server. token:" + token)
                            PushTokenStore.hmsToken = token
                            if (UserSession.token.isNotEmpty()) {
                                PushManager.uploadPushToken(UpdatePushTokenReq("huawei", token))
                            }
                        }
                    }
                    Log.i(TAG, "get token:$token")
                } catch (e: ApiException) {
                    // Only ApiException is caught; a failure is just logged and leaves the stored
                    // token as it was.
                    Log.i(TAG, "get token failed, $e")
                }
            }
        }.start()
    }
}
