/* Stand-in for the video player library's video view (not served; a player renders on a device):
 * no frames are decoded, but it keeps the player's state (idle, preparing, playing, paused) and
 * position, prepares a moment after start, moves the position on once a second of the main
 * looper's clock (a video is DURATION long, and loops if asked) and tells its controller and state
 * listener as a player would. */
package com.leo.android.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.leo.android.videoplayer.core.BaseVideoController;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PLAYING = 3, STATE_PAUSED = 4;
    public static final long DURATION = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable prepared = this::onPrepared;
    private final Runnable tick = this::onTick;
    private String url;
    private int state = STATE_IDLE;
    private long position;
    private boolean looping;
    private BaseVideoController controller;
    private PlayerStateAdapter listener;

    public IjkVideoView(Context context) {
        super(context);
    }

    void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    public long getCurrentPosition() {
        return position;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    void setOnStateChangeListener(PlayerStateAdapter listener) {
        this.listener = listener;
    }

    void setVideoController(BaseVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        controller.setVideoControl(this);
        addView(controller, new LayoutParams(-1, -1));
    }

    /** Prepares the video (once its address is set) or goes on from a pause. */
    public void start() {
        if (state == STATE_IDLE && url != null) {
            setState(STATE_PREPARING);
            if (controller != null) controller.onStartLoad(Uri.parse(url));
            handler.postDelayed(prepared, 300);
        } else if (state == STATE_PAUSED) {
            play();
        }
    }

    public void pause() {
        if (state != STATE_PLAYING) return;
        handler.removeCallbacks(tick);
        setState(STATE_PAUSED);
        if (controller != null) controller.onPlayStateChanged(0);
    }

    public void release() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(tick);
        position = 0;
        setState(STATE_IDLE);
        if (controller != null) {
            controller.onRelease();
            controller.onReset();
        }
        if (listener != null) listener.onReset(false);
    }

    private void onPrepared() {
        if (controller != null) controller.onPrepared();
        if (listener != null) listener.onRenderStart();
        play();
    }

    private void play() {
        setState(STATE_PLAYING);
        if (controller != null) {
            controller.onPlayStateChanged(1);
            controller.onPlay();
        }
        handler.postDelayed(tick, 1000);
    }

    private void onTick() {
        position = Math.min(position + 1000, DURATION);
        if (controller != null) controller.updatePlayDuration(position, DURATION);
        if (position < DURATION || looping) {
            if (position >= DURATION) position = 0;
            handler.postDelayed(tick, 1000);
        } else {
            setState(STATE_IDLE);
            if (controller != null) controller.onStopped();
        }
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) controller.onPlayerStateChanged(state);
    }
}
