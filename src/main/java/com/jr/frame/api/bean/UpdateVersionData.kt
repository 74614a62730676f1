/*
 * An update check's answer; busData and each of its strings may be null.
 */
package com.jr.frame.api.bean

class UpdateVersionData(val busData: BusData?) {
    class BusData(val version: String?, val version_number: Int, val content: String?, val apk_url: String?, val update_type: Int)
}
