/* Stand-in for the video player library's ijkplayer factory (not served): its options are kept but
 * no native decoder exists here. */
package com.leo.android.videoplayer.ijk;

public class IjkPlayerFactory {
    public static class Builder {
        private final IjkPlayerFactory factory = new IjkPlayerFactory();

        public Builder enableMediaCodec() {
            factory.mediaCodec = true;
            return this;
        }

        public Builder enableAccurateSeek() {
            factory.accurateSeek = true;
            return this;
        }

        public Builder enableSoundTouch() {
            factory.soundTouch = true;
            return this;
        }

        public IjkPlayerFactory build() {
            return factory;
        }
    }

    boolean mediaCodec, accurateSeek, soundTouch;
}
