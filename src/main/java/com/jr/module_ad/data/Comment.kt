/*
 * Models a comment page as a total plus regular and hot comment rows, where each row may be
 * flagged isAd and carry a CSJ express ad in adData.
 */
package com.jr.module_ad.data

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

data class Comment(val total: Int, val rows: ArrayList<Rows>, val hotCommentList: ArrayList<Rows>) {
    data class Rows(val nickName: String = "",
                    val header: String = "",
                    val content: String = "",
                    var isAd: Boolean = false,
                    var adData: TTNativeExpressAd? = null)
}
