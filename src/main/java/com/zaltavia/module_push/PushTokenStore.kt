/*
 * Persists the OPPO register ID and the Huawei token in SPUtils under fixed keys. Each getter
 * reads storage on every access and returns an empty string when nothing is saved; each setter
 * writes to storage.
 */
package com.zaltavia.module_push

import com.jr.utils.sp.SPUtils
import com.jr.utils.sp.SpKey

object PushTokenStore {
    var oppoToken: String = ""
        get() = SPUtils.getInstance().get(SpKey.KEY_OPPO_REGISTERID, "") as String
        set(value) {
            SPUtils.getInstance().put(SpKey.KEY_OPPO_REGISTERID, value)
            field = value
        }

    var hmsToken: String = ""
        get() = SPUtils.getInstance().get(SpKey.KEY_HMS_TOKEN, "") as String
        set(value) {
            SPUtils.getInstance().put(SpKey.KEY_HMS_TOKEN, value)
            field = value
        }
}
