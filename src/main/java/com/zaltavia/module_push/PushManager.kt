/*
 * Picks a vendor push SDK from the device manufacturer and routes registration, alias binding and
 * token upload through it. init must run first: it keeps the Context that the Xiaomi alias calls
 * use later, and on Android 8.0 and above it creates the default notification channel.
 * uploadTokenByManufacturer and clearToken read Build.MANUFACTURER again on each call and send an
 * alias, a cached token or an empty string through uploadPushToken. A device whose lowercased
 * manufacturer is not one of the four handled names gets no SDK registration and no upload.
 */
package com.zaltavia.module_push

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import com.jr.frame.api.ApiClient
import com.jr.frame.api.ApiService
import com.jr.frame.api.dto.UpdatePushTokenReq
import com.jr.frame.api.util.RxHelper
import com.jr.frame.api.util.UserSession
import com.jr.utils.coder.MD5Coder
import com.zaltavia.module_push.huawei.HuaweiPushHelper
import com.zaltavia.module_push.mi.MiPushHelper
import com.zaltavia.module_push.oppo.OppoPushHelper
import com.zaltavia.module_push.vivo.VivoPushHelper
import java.util.Locale
import okhttp3.MediaType
import okhttp3.RequestBody

object PushManager {
    const val channelId = "channel_1"
    const val channelName = "常规推送"
    const val channelDescription = "app默认推送"

    /**
     * Null until init runs, and the Xiaomi branches pass it on as it is, so calling them before
     * init passes null to MiPushHelper.
     */
    var context: Context? = null

    fun init(context: Context) {
        this.context = context
        createDefaultChannel(context)
        if (Build.MANUFACTURER.isNotEmpty()) {
            // The name is lowercased with the default locale, so "Xiaomi" and "HUAWEI" both match
            // their branches.
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
            Log.i("manufacturer", "initView: $manufacturer")
            when (manufacturer) {
                "xiaomi" -> {
                    MiPushHelper.register(context)
                }
                "huawei" -> {
                    HuaweiPushHelper.register(context)
                }
                "vivo" -> {
                    VivoPushHelper.register(context)
                }
                "oppo" -> {
                    OppoPushHelper.register(context)
                }
            }
        }
    }

    /**
     * Xiaomi and vivo send UserSession.pushAlias and also bind it as the SDK alias. Huawei and
     * OPPO send the token cached in PushTokenStore, which is still empty if their registration has
     * not stored one yet.
     */
    fun uploadTokenByManufacturer() {
        if (Build.MANUFACTURER.isNotEmpty()) {
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
            Log.i("manufacturer", "initView: $manufacturer")
            when (manufacturer) {
                "xiaomi" -> {
                    MiPushHelper.setAlias(context, UserSession.pushAlias)
                    // The request carries Build.MANUFACTURER in its original case, not the
                    // lowercased value used to pick the branch.
                    uploadPushToken(UpdatePushTokenReq(Build.MANUFACTURER, UserSession.pushAlias))
                }
                "huawei" -> {
                    uploadPushToken(UpdatePushTokenReq(Build.MANUFACTURER, PushTokenStore.hmsToken))
                }
                "vivo" -> {
                    // vivo is handled only on API 23 and above, so older vivo devices upload
                    // nothing and set no alias.
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        uploadPushToken(UpdatePushTokenReq(Build.MANUFACTURER, UserSession.pushAlias))
                        VivoPushHelper.setAlias(UserSession.pushAlias)
                    }
                }
                "oppo" -> {
                    uploadPushToken(UpdatePushTokenReq(Build.MANUFACTURER, PushTokenStore.oppoToken))
                }
            }
        }
    }

    /**
     * Xiaomi and vivo also unbind the alias from their SDK before uploading an empty token string.
     * Huawei and OPPO only upload the empty string and keep their SDK registration.
     */
    fun clearToken() {
        if (Build.MANUFACTURER.isNotEmpty()) {
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
            Log.i("manufacturer", "initView: $manufacturer")
            when (manufacturer) {
                "xiaomi" -> {
                    MiPushHelper.unsetAlias(context, UserSession.pushAlias)
                    uploadPushToken(UpdatePushTokenReq("huawei", ""))
                }
                "huawei" -> {
                    uploadPushToken(UpdatePushTokenReq("huawei", ""))
                }
                "vivo" -> {
                    VivoPushHelper.unsetAlias(UserSession.pushAlias)
                    uploadPushToken(UpdatePushTokenReq("huawei", ""))
                }
                "oppo" -> {
                    uploadPushToken(UpdatePushTokenReq("oppo", ""))
                }
            }
        }
    }

    private fun createDefaultChannel(mContext: Context) {
        // 8.0以上创建默认Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(
                mContext, channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH
            )
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(
        context: Context,
        channelId: String,
        channelName: String,
        importance: Int
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The lookup uses the object's channelId constant rather than the parameter; the two match
        // because createDefaultChannel passes that constant. A channel that already exists is left
        // unchanged.
        if (null == notificationManager.getNotificationChannel(PushManager.channelId)) {
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.setShowBadge(true)
            channel.description = channelDescription
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.setShowBadge(true)
            channel.lightColor = Color.GREEN
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * A new Retrofit service is created on each call. The signed parameter string is both the JSON
     * body and the input to the sign: the sign is the MD5 of the string followed by its decimal
     * length, so "abc" is signed as MD5 of "abc3". The call is composed with RxHelper.singleIoMain
     * and subscribed with no handlers, so its result is not observed.
     */
    fun uploadPushToken(req:UpdatePushTokenReq){
        val apiService = ApiClient.getInstance().retrofit.create(ApiService::class.java)
        val requestBodyStr = ApiClient.getInstance().buildSignedParams(req)
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), requestBodyStr)
        val sign = MD5Coder.encode(requestBodyStr+requestBodyStr.length)
        apiService.updatePushToken(sign,body).compose(RxHelper.singleIoMain()).subscribe()
    }
}
