/*
 * A request body carrying only the client's operating-system string.
 */
package com.jr.frame.api.dto

class BindParentCodeReq(val os: String)
