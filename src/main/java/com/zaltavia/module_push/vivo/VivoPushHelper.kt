/*
 * Starts push through one client held in the object; the alias calls go through that client and do
 * nothing until register has set it.
 */
package com.zaltavia.module_push.vivo

import android.annotation.SuppressLint
import android.content.Context
import com.vivo.push.PushClient

@SuppressLint("StaticFieldLeak")
object VivoPushHelper {
    private var client: PushClient? = null

    fun register(context: Context) {
        client = PushClient.getInstance(context.applicationContext).also {
            it.initialize()
            it.turnOnPush()
        }
    }

    fun setAlias(alias: String) {
        client?.bindAlias(alias)
    }

    fun unsetAlias(alias: String) {
        client?.unBindAlias(alias)
    }
}
