/* Stand-in for the video player library (not served): the state listener, told when the player
 * resets and when its first frame shows. */
package com.leo.android.videoplayer;

public class PlayerStateAdapter {
    public void onReset(boolean isPrepare) {
    }

    public void onRenderStart() {
    }
}
