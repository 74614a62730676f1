/* Stand-in for the video player library's controller base (not served): an overlay that the player
 * tells of its load, prepared, play, progress and reset; videoControl is the player it sits on. */
package com.leo.android.videoplayer.core;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.leo.android.videoplayer.IjkVideoView;

public abstract class BaseVideoController extends FrameLayout {
    protected IjkVideoView videoControl;

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoControl(IjkVideoView videoControl) {
        this.videoControl = videoControl;
    }

    public abstract void onStartLoad(Uri uri);
    public abstract void onPlayStateChanged(int isPlaying);
    public abstract void updatePlayDuration(long current, long duration);
    public abstract void onProgressChanged(int progress, int position);
    public abstract void onStopped();
    public abstract void onLockStateChanged(boolean locked);
    public abstract void setLocked(boolean locked);
    public abstract void onBufferingStart();
    public abstract void onRelease();
    public abstract void onPrepared();
    public abstract void onReset();
    public abstract void onError(int what, int extra, String message);
    public abstract void onPlayerStateChanged(int state);
    public abstract void onPlay();
}
