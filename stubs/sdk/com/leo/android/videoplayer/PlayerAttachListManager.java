/* Stand-in for the video player library's list player (not served): one IjkVideoView shared by
 * the pages of a list, moved into the page it is attached to. */
package com.leo.android.videoplayer;

import android.app.Activity;
import android.view.ViewGroup;

import com.leo.android.videoplayer.core.BaseVideoController;
import com.leo.android.videoplayer.ijk.IjkPlayerFactory;

import java.util.ArrayList;
import java.util.List;

public class PlayerAttachListManager {
    public static class Builder {
        private final Activity activity;
        private IjkPlayerFactory factory;
        private boolean looping;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPlayerFactory(IjkPlayerFactory factory) {
            this.factory = factory;
            return this;
        }

        public Builder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public PlayerAttachListManager build() {
            IjkVideoView view = new IjkVideoView(activity);
            view.setLooping(looping);
            return new PlayerAttachListManager(view);
        }
    }

    private final IjkVideoView videoView;
    /** Addresses asked to be loaded ahead; nothing is fetched here. */
    private final List<String> preloaded = new ArrayList<>();

    private PlayerAttachListManager(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    public void attachTo(ViewGroup parent) {
        if (videoView.getParent() != null) ((ViewGroup) videoView.getParent()).removeView(videoView);
        parent.addView(videoView, new ViewGroup.LayoutParams(-1, -1));
    }

    public void setOnStateChangeListener(PlayerStateAdapter listener) {
        videoView.setOnStateChangeListener(listener);
    }

    public void setVideoController(BaseVideoController controller) {
        videoView.setVideoController(controller);
    }

    public void preload(String url) {
        preloaded.add(url);
    }

    public void setUrl(String url) {
        videoView.setUrl(url);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        videoView.start();
    }

    public void release() {
        videoView.release();
    }
}
