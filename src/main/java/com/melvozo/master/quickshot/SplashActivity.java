/*
 * Gates entry to the app. It requests storage, phone-state and camera permissions and finishes if
 * any are denied. Once they are granted it fetches the remote ad config and stores it in
 * AdGdtUtils for the other screens. It then either loads a splash ad or waits DELAY_TIME before
 * opening MainActivity. A WeakHandler carries the delayed work, and its queue is cleared when an
 * ad loads or when the screen resumes after onStop.
 */
package com.melvozo.master.quickshot;

import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.melvozo.master.quickshot.ad.AdGdtUtils;
import com.melvozo.master.quickshot.base.BaseActivity;
import com.melvozo.master.quickshot.bean.AppSeeEntity;
import com.melvozo.master.quickshot.rxjava.HttpUtils;
import com.melvozo.master.quickshot.rxjava.RequestBack;
import com.melvozo.master.quickshot.util.TTAdManagerHolder;
import com.melvozo.master.quickshot.util.WeakHandler;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class SplashActivity extends BaseActivity implements WeakHandler.IHandler {

    /**
     * Holds both the delayed startMain runnable and the MSG_GO_MAIN message;
     * removeCallbacksAndMessages(null) drops both at once.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    private static final String TAG = "SplashActivity";
    private FrameLayout container;

    /**
     * In milliseconds; it is used both as the delay for MSG_GO_MAIN and as the SDK load timeout.
     */
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;

    private TTAdNative mTTAdNative;
    private boolean mHasLoaded;
    /**
     * Set in onStop and read in onResume, so coming back after leaving the screen goes straight to
     * the main screen.
     */
    private boolean mForceGoMain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initAfterSetView() {

        AndPermission.with(this).runtime()
                .permission(Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.READ_PHONE_STATE,
                        Permission.CAMERA)
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> data) {
                        // The remote config is fetched only after all three permissions are
                        // granted.
                        checkIfAddMobAd();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Any denial closes the splash screen without opening the main screen.
                        finish();
                    }
                })
                .start();

        container = findViewById(R.id.fl_container);
    }


    private void startMain() {
        ActivityUtils.startActivity(MainActivity.class);
        // Finishing here means pressing back from MainActivity does not return to the splash
        // screen.
        finish();
    }


    private void checkIfAddMobAd() {

        HttpUtils.getAdInfo(new RequestBack<AppSeeEntity>() {
            @Override
            public void success(AppSeeEntity data) {

                AppSeeEntity.Item appInfo = data.getApp_version_info();

                // The config is stored before branching, because MainActivity later reads it
                // through AdGdtUtils.getAppInfo().
                AdGdtUtils.setAppInfo(appInfo);
                AdGdtUtils.setIsOpenInterstitialAd(appInfo.isOpenInterstitialAd());
                if (AdGdtUtils.getAppInfo().isOpenSplashAd()) {
                    loadSplashAd();
                } else {
                    // With splash ads off, the splash screen stays for DELAY_TIME (1500 ms) and
                    // then opens the main screen.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startMain();
                        }
                    }, DELAY_TIME);
                }
            }

            @Override
            public void error(String message) {
                // A failed config request skips both the ad and the delay.
                startMain();
            }
        });

    }

    private static final long DELAY_TIME = 1500;


    @Override
    public void handleMsg(Message msg) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covers cases such as an ad click opening another screen, so returning lands on the main
        // screen.
        mForceGoMain = true;
    }

    @Override
    protected void onResume() {
        if (mForceGoMain) {
            // Pending work is removed first so the 1500 ms runnable cannot call startMain a second
            // time. This happens before super.onResume.
            mHandler.removeCallbacksAndMessages(null);
            startMain();
        }
        super.onResume();
    }

    private void loadSplashAd() {
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        // Scheduled before the request goes out; a successful load removes it again.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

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
                mHasLoaded = true;
                startMain();
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                startMain();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // A loaded ad clears the pending MSG_GO_MAIN so that message does not interrupt
                // the ad.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    // A null ad cannot be shown, so the screen moves on at once.
                    startMain();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                container.removeAllViews();
                container.addView(view);
                //设置广告互动监听回调
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        // Both skipping and the countdown ending leave the splash screen.
                        startMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        startMain();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and home key events by returning true, so they do not close the splash
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
