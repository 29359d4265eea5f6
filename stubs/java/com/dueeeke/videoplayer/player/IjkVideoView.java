// Stand-in for the video player (not served): the framework's VideoView plays.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dueeeke.videoplayer.listener.VideoListener;

/**
 * Forwards the player's prepared, completion, error and info events to one VideoListener; start
 * records itself with VideoViewManager, and resume just restarts playback silently, where
 * VideoView's own resume reopens the video.
 */
public class IjkVideoView extends VideoView {

    private VideoListener mListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> {
            if (mListener != null) mListener.onPrepared();
        });
        setOnCompletionListener(mp -> {
            if (mListener != null) mListener.onComplete();
        });
        setOnErrorListener((mp, what, extra) -> {
            if (mListener != null) mListener.onError();
            return true;
        });
        setOnInfoListener((mp, what, extra) -> {
            if (mListener != null) mListener.onInfo(what, extra);
            return false;
        });
    }

    public void setVideoController(MediaController controller) {
        setMediaController(controller);
    }

    public void setUrl(String url) {
        setVideoPath(url);
    }

    public void setVideoListener(VideoListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        VideoViewManager.instance().setCurrentVideoPlayer(this);
        super.start();
        if (mListener != null) mListener.onVideoStarted();
    }

    @Override
    public void resume() {
        super.start();
    }

    @Override
    public void pause() {
        super.pause();
        if (mListener != null) mListener.onVideoPaused();
    }
}
