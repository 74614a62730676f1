/*
 * Common request fields plus an optional business body, serialised together as one JSON object.
 */
package com.jr.frame.api.dto

class BaseReq<T>(
    val appPackage: String, val versionCode: Int, val deviceId: String, val os: String, val model: String,
    val channel: String, val date: String, val token: String, val body: T?
)
