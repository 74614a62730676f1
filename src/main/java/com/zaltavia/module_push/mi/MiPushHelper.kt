/*
 * Registers the device with MiPushClient, using the app id and key from string resources, and then
 * binds or clears an alias on that registration.
 */
package com.zaltavia.module_push.mi

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushClient
import com.zaltavia.module_push.R

object MiPushHelper {
    fun register(context: Context) {
        MiPushClient.registerPush(context, context.getString(R.string.mi_app_id), context.getString(R.string.mi_app_key))
    }

    fun setAlias(context: Context?, alias: String) {
        MiPushClient.setAlias(context, alias, null)
    }

    fun unsetAlias(context: Context?, alias: String) {
        MiPushClient.unsetAlias(context, alias, null)
    }
}
