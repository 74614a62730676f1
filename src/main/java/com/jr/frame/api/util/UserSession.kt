/*
 * Persists login session values through SPUtils, split between a "login_data_file" store and the
 * default store. Each setter writes a private cache field and then persists the value. Token,
 * userId, appId, pushAlias and nickname are always read back from storage. uk, createTime and
 * activeDay return their cache once it is non-empty or non-zero and otherwise fall back to
 * storage. Nullable setters store null as "" or 0.
 */
package com.jr.frame.api.util

import android.text.TextUtils

import com.jr.utils.sp.SPUtils

object UserSession {
    private var tokenCache: String=""
    /**
     * Reads "login_data_file" on every access, never tokenCache, so the latest stored value is
     * always returned.
     */
    val token: String
        get() = SPUtils.getInstance("login_data_file").get("key_token", "") as String

    fun setToken(value: String?) {
        tokenCache = value ?: ""
        SPUtils.getInstance("login_data_file").put("key_token", tokenCache)
    }

    private var userIdCache: Int = 0
    /**
     * Uses the default store, not "login_data_file", matching setUserId.
     */
    val userId: Int
        get() = (SPUtils.getInstance().get("key_userID", 0) as Int).toInt()

    fun setUserId(value: Int?) {
        userIdCache = value ?: 0
        SPUtils.getInstance().put("key_userID", userIdCache)
    }

    private var appIdCache: String = ""
    val appId: String
        get() = SPUtils.getInstance().get("key_appId", "") as String

    fun setAppId(value: String?) {
        appIdCache = value ?: ""
        SPUtils.getInstance().put("key_appId", appIdCache)
    }

    private var ukCache: String = ""
    val uk: String
        @JvmStatic get() = if (TextUtils.isEmpty(ukCache)) {
            SPUtils.getInstance().get("key_uk", "") as String
        } else {
            ukCache
        }

    fun setUk(value: String?) {
        ukCache = value ?: ""
        SPUtils.getInstance().put("key_uk", ukCache)
    }

    private var createTimeCache: Long = 0
    var createTime: Long
        get() = if (createTimeCache == 0L) {
            SPUtils.getInstance().get("key_createTime", 0L) as Long
        } else {
            createTimeCache
        }
        set(value) {
            createTimeCache = value
            SPUtils.getInstance().put("key_createTime", createTimeCache)
        }
    private var activeDayCache: Int = 0
    var activeDay: Int
        get() = if (activeDayCache == 0) {
            SPUtils.getInstance().get("key_activeDay", 0) as Int
        } else {
            activeDayCache
        }
        set(value) {
            activeDayCache = value
            SPUtils.getInstance().put("key_activeDay", activeDayCache)
        }

    private var thirdPartTypeCache = 0

    fun setThirdPartType(value: Int) {
        thirdPartTypeCache = value
        SPUtils.getInstance().put("key_thirdPartType", value)
    }

    // Reloads the stored type before checking it
    fun isThirdPartType():Boolean{
        // The stored value refreshes the cache. Any non-zero type counts, so 2 gives true, while 0
        // or a missing key gives false.
        thirdPartTypeCache = SPUtils.getInstance().get("key_thirdPartType", 0) as Int
        return thirdPartTypeCache != 0
    }

    fun isEnabled() = true
    private var pushAliasCache: String = ""
    /**
     * The getter ignores pushAliasCache. The setter persists first, then updates the cache.
     */
    var pushAlias: String
        get() = SPUtils.getInstance("login_data_file").get("key_push_alias", "") as String
        set(value) {
            SPUtils.getInstance("login_data_file").put("key_push_alias", value)
             pushAliasCache = value
        }
    private var nicknameCache: String = ""
    var nickname: String
        get() = SPUtils.getInstance("login_data_file").get("key_nickname", "") as String
        set(value) {
            SPUtils.getInstance("login_data_file").put("key_nickname", value)
            nicknameCache = value;
        }
}
