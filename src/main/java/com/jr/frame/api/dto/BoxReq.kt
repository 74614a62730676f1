package com.jr.frame.api.dto

/** Opens treasure box id. */
class BoxReq(val id: Int)
