/*
 * A report body holding an ad's identifier string and an integer type.
 */
package com.jr.frame.api.dto

class ReportAdReq(val ad_id: String, val type: Int)
