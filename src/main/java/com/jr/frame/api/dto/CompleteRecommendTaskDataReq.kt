package com.jr.frame.api.dto

/** Claims today's recommended task at index. */
class CompleteRecommendTaskDataReq(val index: Int)
