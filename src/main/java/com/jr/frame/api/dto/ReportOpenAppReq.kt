/*
 * A one-field report body whose single value is an integer type.
 */
package com.jr.frame.api.dto

class ReportOpenAppReq(val type: Int)
