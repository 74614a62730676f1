package com.jr.module_video.listener

/**
 * The actions of a video's controller: like, collect, comment and share.
 */
interface VideoActionListener {
    fun onLikeClick()
    fun onCollectClick()
    fun onCommentClick()
    fun onShareClick()
}
