/*
 * Holds a WeChat app id and secret pair inside a busData wrapper.
 */
package com.jr.core.main.data

class WechatSecretData(val busData: BusData) {
    data class BusData(val wechat_app_id:String,
                       val wechat_secret:String) {
    }
}
