/*
 * Shows videos in a full-screen vertical pager. initView reads the start index and a maxtime
 * cursor from the intent and a cached list from shared preferences. It then binds a RecyclerView
 * with a PagerLayoutManager and a VideoPlayAdapter that share the list. The pager listener plays
 * the first page shown, plays each newly selected page, stops released pages, and requests the
 * next page from the server on reaching the bottom. mVideoView tracks the current player for pause
 * and resume, and onDestroy releases the shared player.
 */
package com.melvozo.master.quickshot;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.melvozo.master.quickshot.adapter.PagerLayoutManager;
import com.melvozo.master.quickshot.adapter.VideoPlayAdapter;
import com.melvozo.master.quickshot.base.BaseActivity;
import com.melvozo.master.quickshot.bean.VideoBean;
import com.melvozo.master.quickshot.listener.OnViewPagerListener;
import com.melvozo.master.quickshot.rxjava.HttpUtils;
import com.melvozo.master.quickshot.rxjava.RequestBack;
import com.melvozo.master.quickshot.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoStartActivity extends BaseActivity {

    private static final String TAG = "VideoStartAct";
    RecyclerView mRecyclerView;
    View currentView;
    private IjkVideoView mVideoView;
    private VideoPlayAdapter mAdapter;
    /**
     * Set on each page selection; nothing in this file reads it.
     */
    private int selectedPosition;
    private List<VideoBean.ListBean> list = new ArrayList<>();
    /**
     * Starting index taken from the "position" extra, default 0; it is used by onInitComplete to
     * pick the first URL.
     */
    private int positions = 0;
    /**
     * Paging cursor sent with each request and replaced by the value in each response. It starts
     * from the intent extra, which is null if that extra was not given.
     */
    private String maxtime = "0";
    /**
     * Incremented before each request and decremented on failure, so a retry asks for the same
     * page again.
     */
    private int page = 0;

    public void initView() {
        Intent intent = getIntent();
        positions = intent.getIntExtra("position", 0);
        maxtime = intent.getStringExtra("maxtime");
        List<VideoBean.ListBean> lists = SharedPreferencesUtil.getListData("videolist", VideoBean.ListBean.class);
        // The cached list is used only when it is present and non-empty; otherwise the pager
        // starts with an empty list.
        if (lists != null) {
            if (lists.size() > 0) {
                list = lists;
            }
        }

        PagerLayoutManager layoutManager = new PagerLayoutManager(
                this, PagerLayoutManager.VERTICAL);

        // Scrolling is requested before the manager is attached, so the first page laid out is the
        // one at positions.
        layoutManager.scrollToPosition(positions);
        mAdapter = new VideoPlayAdapter(this, list);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete(View view) {
                mVideoView = view.findViewById(R.id.video_view);
                StandardVideoController controller = new StandardVideoController(VideoStartActivity.this);
                controller.setLive();
                mVideoView.setVideoController(controller);
                // Indexes list with positions, so it needs the cached list to hold that index.
                mVideoView.setUrl(list.get(positions).getVideouri());
                mVideoView.start();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View view) {
                // Reaching the bottom starts loading more, while the selected page still plays
                // right away.
                if (isBottom) {
                    loadVideoData();
                }
                selectedPosition = position;
                currentView = view;
                playVideo(position, currentView);
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                // Stopping released pages ensures only the selected page keeps playing.
                releaseVideo(view);
            }
        });

    }

    /**
     * Attached to each player started by playVideo; only start and error are logged.
     */
    private VideoListener videoListener= new VideoListener() {
        @Override
        public void onVideoPaused() {

        }

        @Override
        public void onVideoStarted() {
            Log.e(TAG, "onVideoStarted: " );
        }

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onError() {
            Log.e(TAG, "onError: " );
        }

        @Override
        public void onComplete() {

        }
    };

    private void loadVideoData() {
        // For example, the first call moves page from 0 to 1 and sends page "1"; if it fails, page
        // goes back to 0.
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("a", "list");
        map.put("c", "data");
        map.put("type", "41");
        map.put("page", page + "");
        map.put("maxtime", maxtime);
        HttpUtils.getDataChannel(map, new RequestBack<VideoBean>() {
            @Override
            public void success(VideoBean data) {
                if (page == 0) {
                    list.clear();
                    list = data.getList();
                } else {
                    // New items are appended to the shared list, and setData then hands the list
                    // to the adapter.
                    list.addAll(data.getList());
                }
                maxtime = data.getInfo().getMaxtime();
                mAdapter.setData(list);
            }

            @Override
            public void error(String message) {
                page--;
            }
        });
    }

    private void playVideo(int position, View view) {
        if (view != null) {
            // Each selected page gets a fresh controller and the URL for its position, and
            // mVideoView now points at this page's player for the lifecycle methods.
            mVideoView = view.findViewById(R.id.video_view);
            mVideoView.setUrl(list.get(position).getVideouri());
            StandardVideoController controller = new StandardVideoController(this);
            controller.setLive();
            mVideoView.setVideoController(controller);
            mVideoView.start();
            mVideoView.setVideoListener(videoListener);
        }
    }

    private void releaseVideo(View view) {
        if (view != null) {
            ((IjkVideoView) view.findViewById(R.id.video_view)).stopPlayback();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // mVideoView stays null until the first page is initialised, so an early resume or pause
        // is skipped.
        if (mVideoView != null)
            mVideoView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null)
            mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player held by the global VideoViewManager when the screen is destroyed.
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_start_act;
    }

    @Override
    protected void initAfterSetView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        initView();
    }
}
