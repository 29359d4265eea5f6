// Stand-in for the video player (not served).
package com.dueeeke.videoplayer.listener;

public interface VideoListener {
    void onVideoPaused();

    void onVideoStarted();

    void onInfo(int what, int extra);

    void onPrepared();

    void onError();

    void onComplete();
}
