package com.jr.frame.api.dto

/** Claims timer coin id; type is the reward's multiple (1 unless doubled after an ad). */
class ReceiveTimeCoinNewDataReq(val id: Int, val type: Int = 1)
