package com.jr.module_video.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.jr.frame.api.bean.CategoryData
import com.jr.module_video.R
import com.jr.module_video.listener.VideoActionListener

/**
 * The layer over a video: its author and title, and the like, collect, comment and share actions.
 * Like and collect turn the item's state over and show it before the listener hears of them.
 */
class ControllerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var item: CategoryData.BusData? = null
    private var listener: VideoActionListener? = null
    private val tvLike: TextView
    private val tvCollect: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.video_view_controller, this)
        tvLike = findViewById(R.id.tvLike)
        tvCollect = findViewById(R.id.tvCollect)
        tvLike.setOnClickListener {
            item?.run {
                isLiked = !isLiked
                showActions()
            }
            listener?.onLikeClick()
        }
        tvCollect.setOnClickListener {
            item?.run {
                isCollection = !isCollection
                showActions()
            }
            listener?.onCollectClick()
        }
        findViewById<TextView>(R.id.tvComment).setOnClickListener { listener?.onCommentClick() }
        findViewById<TextView>(R.id.tvShare).setOnClickListener { listener?.onShareClick() }
    }

    fun setVideoData(data: CategoryData.BusData) {
        item = data
        findViewById<TextView>(R.id.tvName).text = if (data.isAd) "" else "@" + data.userName
        findViewById<TextView>(R.id.tvTitle).text = data.title
        findViewById<TextView>(R.id.tvComment).text = "评论 " + (data.commentCount ?: "")
        showActions()
    }

    fun setListener(listener: VideoActionListener) {
        this.listener = listener
    }

    /** The counts given by the feed, one more while this user likes or collects the video. */
    private fun showActions() {
        val data = item ?: return
        tvLike.text = (if (data.isLiked) "已赞 " else "赞 ") + count(data.likeCount, data.isLiked)
        tvLike.setTextColor(if (data.isLiked) Color.RED else Color.WHITE)
        tvCollect.text = (if (data.isCollection) "已收藏 " else "收藏 ") + count(data.favoriteCount, data.isCollection)
        tvCollect.setTextColor(if (data.isCollection) Color.YELLOW else Color.WHITE)
    }

    private fun count(given: String?, mine: Boolean): Int = (given?.toIntOrNull() ?: 0) + if (mine) 1 else 0
}
