/*
 * No-op coin callback for callers that ignore the flag and coin result.
 */
package com.jr.module_task.fragment

class EmptyCoinReceiveCallback : TaskCenterFragment1.CoinCallback {
    override fun onResult(flag: Int, coin: String) {
    }
}
