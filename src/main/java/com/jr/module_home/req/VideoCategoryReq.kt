package com.jr.module_home.req

import java.io.Serializable

/**
 * One page of the video feed of a type ("视频", or "美食" for the tab's feed).
 */
class VideoCategoryReq(var type: String, var page: Int) : Serializable
