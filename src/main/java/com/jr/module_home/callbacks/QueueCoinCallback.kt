/*
 * Implements TaskCenterDialog.ResultListener with an onResult body that does nothing with the code
 * or message.
 */
package com.jr.module_home.callbacks

class QueueCoinCallback : TaskCenterDialog.ResultListener {
    override fun onResult(code: Int, message: String) {
    }
}
