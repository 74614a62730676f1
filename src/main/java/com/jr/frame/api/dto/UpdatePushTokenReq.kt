/*
 * Request body pairing a push token with its vendor brand string.
 */
package com.jr.frame.api.dto

data class UpdatePushTokenReq(
    // 厂商名
    var brand: String,
    val token: String,
)
