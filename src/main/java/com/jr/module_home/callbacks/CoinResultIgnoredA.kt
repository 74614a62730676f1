/*
 * A TaskCenterDialog result listener that discards every status and message it receives.
 */
package com.jr.module_home.callbacks

class CoinResultIgnoredA internal constructor() : TaskCenterDialog.ResultListener {
    override fun onResult(status: Int, msg: String) {}
}
