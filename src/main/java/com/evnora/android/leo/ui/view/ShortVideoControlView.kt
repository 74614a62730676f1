/*
 * Draws the controls over a short-video player and reacts to its callbacks. While a source loads
 * or buffers, the loading bar shows and the seek bar hides; once the video is prepared or reset,
 * the reverse happens, and reset also zeroes progress. updatePlayDuration feeds the position to
 * the seek bar as a percentage. Taps on the like view toggle playback and show the play icon only
 * while paused.
 */
package com.evnora.android.leo.ui.view

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.jr.module_video.R
import com.jr.module_video.view.ControllerView
import com.jr.module_video.view.LikeView
import com.jr.module_video.view.widgets.ClipProgressBar
import com.jr.utils.LogUtils
import com.leo.android.videoplayer.core.BaseVideoController

class ShortVideoControlView : BaseVideoController {
    
    
    var playImg: ImageView? = null
    
    var clipProgressBar: ClipProgressBar? = null
    var seekBar: ProgressBar? = null
    var controllerView: ControllerView? = null
    
    /**
     * Delegates to the two-argument constructor, so both paths inflate the layout and look up the
     * views.
     */
    constructor(context: Context) : this(context, null) {
    
    }
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflation must come before initViews, which finds every child by id in this layout.
        LayoutInflater.from(context).inflate(R.layout.sv_item_short_video_control, this)
        initViews()
        
    }
    
    
    override fun onStartLoad(uri: Uri?) {
        clipProgressBar?.visibility = View.VISIBLE
        seekBar?.visibility = View.GONE
    }
    
    
    override fun onPlayStateChanged(isPlaying: Int) {
        
    }
    
    
    override fun updatePlayDuration(current: Long, duration: Long) {
        // 播放进度百分比
        var progress: Double = (current * 0.1) / (duration * 0.1) * 100
        LogUtils.e("shortVideo--->", "$progress ---$current ----$duration <--------updatePlayDuration")
        // The animated setProgress overload exists only from API 24; older devices jump straight
        // to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar?.setProgress(progress.toInt(), true);
        } else {
            seekBar?.setProgress(progress.toInt());
        }
        
        
    }
    
    override fun onProgressChanged(progress: Int, position: Int) {
        
    }
    
    override fun onStopped() {
        
    }
    
    override fun onLockStateChanged(locked: Boolean) {
        
    }
    
    override fun setLocked(locked: Boolean) {
    
    }
    
    override fun onBufferingStart() {
        clipProgressBar?.visibility = View.VISIBLE
        seekBar?.visibility = View.GONE
    }
    
    override fun onRelease() {
        
    }
    
    override fun onPrepared() {
        clipProgressBar?.visibility = View.GONE
        seekBar?.visibility = View.VISIBLE
    }
    
    override fun onReset() {
        clipProgressBar?.visibility = View.GONE
        seekBar?.visibility = View.VISIBLE
        seekBar?.progress = 0
    }
    
    override fun onError(what: Int, extra: Int, message: String?) {
        
    }
    
    override fun onPlayerStateChanged(state: Int) {
        
    }
    
    override fun onPlay() {
        playImg?.visibility = View.GONE
    }
    
    fun initViews() {
        controllerView = findViewById<ControllerView>(R.id.controller)
        playImg = findViewById<ImageView>(R.id.playImg)
        clipProgressBar = findViewById<ClipProgressBar>(R.id.clipProgressBar)
        seekBar = findViewById<ProgressBar>(R.id.seekBar)
        // The play icon starts hidden and only appears after a tap pauses playback.
        playImg?.visibility = View.GONE
        var likeView = controllerView?.findViewById<LikeView>(R.id.likeview)
        likeView?.setOnPlayPauseListener(object : LikeView.OnPlayPauseListener {
            override fun onPlayOrPause() {
                // A player must be bound to the inherited videoControl before the like view is
                // tapped, because the !! check throws otherwise.
                if (videoControl!!.isPlaying()) {
                    videoControl?.pause()
                    playImg?.visibility = View.VISIBLE
                } else {
                    videoControl?.start()
                    playImg?.visibility = View.GONE
                }
            }
        })
        
    }
    
    
}
