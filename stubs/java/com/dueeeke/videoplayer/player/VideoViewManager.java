// Stand-in for the video player (not served): keeps the player that started last.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static final VideoViewManager sInstance = new VideoViewManager();
    private IjkVideoView mPlayer;

    public static VideoViewManager instance() {
        return sInstance;
    }

    void setCurrentVideoPlayer(IjkVideoView player) {
        mPlayer = player;
    }

    public void releaseVideoPlayer() {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
    }
}
