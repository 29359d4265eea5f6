/*
 * Hosts a two-tab screen (a home fragment and a video fragment), a rating prompt and a splash ad
 * overlay. On setup the tab layout is filled, and the rating dialog appears when the server config
 * enables custom review and the saved "isShowComment" flag is still unset. Tapping rate records
 * the time and opens the app store. onResume then either reopens the dialog or saves the flag,
 * depending on how long the user was away. A splash ad is drawn into container over the tabs, and
 * each way it ends leads back to the home fragment's select dialog, either directly through
 * startNext or through onResume after an ad click.
 */
package com.melvozo.master.quickshot;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.MainThread;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.melvozo.master.quickshot.ad.AdGdtUtils;
import com.melvozo.master.quickshot.base.BaseActivity;
import com.melvozo.master.quickshot.bean.TabBean;
import com.melvozo.master.quickshot.dialog.CommentDialog;
import com.melvozo.master.quickshot.frag.HomeFragment;
import com.melvozo.master.quickshot.frag.VideoFragment;
import com.melvozo.master.quickshot.util.TTAdManagerHolder;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    private CommonTabLayout mTabLayout;

    /**
     * Index-matched with mTabs. Index 0 must stay the HomeFragment, because onResume,
     * onSplashAdLoad and startNext all cast or test element 0 as one.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private ArrayList<CustomTabEntity> mTabs = new ArrayList<>();
    private CommentDialog mCommentDialog;

    //是否点击了评论
    private boolean isCommentClick = false;
    private long clickTime;


    /**
     * Overlay that holds the splash ad view on top of the tabs. It is emptied when the ad is
     * clicked, skipped or runs out of time.
     */
    private FrameLayout container;

    private TTAdNative mTTAdNative;
    private boolean mForceGoMain;
    /**
     * Consumed and cleared by onResume, so the select dialog is reshown only once per ad click.
     */
    private boolean mHasClickSplashAd; //开屏广告是否已经点击

    private static final String TAG = "MainActivity";
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initAfterSetView() {
        container = findViewById(R.id.container);
        mTabLayout = findViewById(R.id.common_tab_layout);
        initTab();
        // Both conditions must hold: the remote config stored by the splash screen enables review,
        // and the user has not yet been marked as having rated.
        if (AdGdtUtils.getAppInfo().isOpenCustomReview()) {
            if (!SPUtils.getInstance().getBoolean("isShowComment")) {
                showCommentDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCommentClick) {
            // For example, returning 3 s after tapping rate reopens the dialog with toggle(true).
            // Returning after 8 s instead saves "isShowComment", so initAfterSetView skips the
            // dialog on later launches.
            if (isWithin5Seconds()) {
                if (mCommentDialog != null) {
                    if (!mCommentDialog.isShowing()) {
                        mCommentDialog.toggle(true);
                        mCommentDialog.show();
                    }
                }
            } else {
                SPUtils.getInstance().put("isShowComment", true);
            }
        }

        if (mHasClickSplashAd) { //开屏广告被点击后回到页面时继续显示选择弹窗
            // Relies on the home fragment sitting at index 0; the instanceof check keeps a
            // different first tab from crashing here.
            Fragment fragment = mFragments.get(0);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).showSelectDialog();
            }
            mHasClickSplashAd = false;
        }
    }

    private boolean isWithin5Seconds() {
        // Elapsed milliseconds since the rate tap. For example, 4999 gives true and 5000 gives
        // false.
        long time = System.currentTimeMillis() - clickTime;
        Log.e(TAG, "isWithin5Seconds: time=" + time);
        if (time < 5 * 1000) {
            return true;
        }
        return false;
    }

    private void initTab() {
        mFragments.add(HomeFragment.newInstance());
        mFragments.add(VideoFragment.newInstance());
        mTabs.add(new TabBean(R.drawable.ic_tab_home_sel, R.drawable.ic_tab_home_unsel));
        mTabs.add(new TabBean(R.drawable.ic_tab_video_sel, R.drawable.ic_tab_video_unsel));
        // The fragments are shown in frame_container, and the tab order follows the order in which
        // both lists were filled.
        mTabLayout.setTabData(mTabs, this, R.id.frame_container, mFragments);
    }

    private void showCommentDialog() {
        // Created lazily once and reused, so the click listener is attached only one time.
        if (mCommentDialog == null) {
            mCommentDialog = new CommentDialog(this);
            mCommentDialog.setListener(new CommentDialog.CommentClickListener() {
                @Override
                public void onCommentClick() {
                    isCommentClick = true;
                    // The time is recorded before the store opens, so onResume measures from the
                    // tap.
                    clickTime = System.currentTimeMillis();
                    openApplicationMarket(AppUtils.getAppPackageName());
                }
            });
        }
        mCommentDialog.show();
    }


    private void openApplicationMarket(String appPackageName) {
        try {
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            // The market scheme needs an installed store app. If none handles it, startActivity
            // throws and the catch shows a toast and opens a web store page in the browser
            // instead.
            localIntent.setData(Uri.parse("market://details?id=" + appPackageName));
            startActivity(localIntent);
        } catch (Exception e) {
            // 打开应用商店失败
            e.printStackTrace();
            // 调用系统浏览器进入商城
            Toast.makeText(getApplicationContext(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
            String url = "http://app.mi.com/detail/163525?ref=search"; // 商城网址
            openLinkBySystem(url);
        }
    }


    private void openLinkBySystem(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * Requests a splash ad sized 1080x1920 and lets its outcome drive the home fragment's select
     * dialog.
     */
    public void loadSplashAd() {
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                // On an error or a timeout there is no overlay, so the select dialog is shown
                // straight away.
                startNext();
            }

            @MainThread
            @Override
            public void onTimeout() {
                startNext();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {

                // The home dialog is closed first so the full-screen ad is not drawn behind it.
                HomeFragment fragment = (HomeFragment) mFragments.get(0);
                if (fragment != null) {
                    fragment.closeDialog();
                }


                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Clearing the container first keeps only one ad view in the overlay.
                container.removeAllViews();
                container.addView(view);
                //设置广告互动监听回调
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        // The dialog is not reshown here; the click usually leaves this screen,
                        // and onResume reshows the dialog when the user comes back.
                        mHasClickSplashAd = true;
                        container.removeAllViews();


                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        // Skipping and the ad's own countdown ending are handled the same way:
                        // reshow the dialog, then remove the ad view.
                        startNext();
                        container.removeAllViews();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        startNext();
                        container.removeAllViews();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * Casts element 0 without a type check, so it needs the home fragment at that index.
     */
    private void startNext() {
        ((HomeFragment) mFragments.get(0)).showSelectDialog();
    }

}
