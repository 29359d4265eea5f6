// Stand-in for the video player's view (the player is not served): it hands the playing on to the
// framework's VideoView and passes its events to the VideoListener.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dueeeke.videoplayer.listener.VideoListener;

public class IjkVideoView extends FrameLayout {

    private final VideoView mVideoView;
    private VideoListener mListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoView.setOnPreparedListener(mp -> {
            if (mListener != null) mListener.onPrepared();
        });
        mVideoView.setOnCompletionListener(mp -> {
            if (mListener != null) mListener.onComplete();
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            if (mListener != null) mListener.onError();
            return true;
        });
        mVideoView.setOnInfoListener((mp, what, extra) -> {
            if (mListener != null) mListener.onInfo(what, extra);
            return false;
        });
    }

    public void setVideoController(MediaController controller) {
        mVideoView.setMediaController(controller);
    }

    public void setUrl(String url) {
        mVideoView.setVideoPath(url);
    }

    public void setVideoListener(VideoListener listener) {
        mListener = listener;
    }

    public void start() {
        VideoViewManager.instance().setCurrentVideoPlayer(this);
        resume();
    }

    public void resume() {
        mVideoView.start();
        if (mListener != null) mListener.onVideoStarted();
    }

    public void pause() {
        mVideoView.pause();
        if (mListener != null) mListener.onVideoPaused();
    }

    public void stopPlayback() {
        mVideoView.stopPlayback();
    }
}
