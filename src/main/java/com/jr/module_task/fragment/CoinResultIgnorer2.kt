/*
 * A no-op coin result callback that ignores both the status and the message.
 */
package com.jr.module_task.fragment

class CoinResultIgnorer2 : TaskCenterFragment2.CoinResultCallback {
    override fun onResult(status: Int, message: String) {}
}
