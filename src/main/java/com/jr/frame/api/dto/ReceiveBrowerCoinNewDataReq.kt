package com.jr.frame.api.dto

/** Claims the browse coin; type is the reward's multiple (1 unless doubled after an ad). */
class ReceiveBrowerCoinNewDataReq(val type: Int)
