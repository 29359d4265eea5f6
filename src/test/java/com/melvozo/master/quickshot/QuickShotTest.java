package com.melvozo.master.quickshot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.melvozo.master.quickshot.bean.VideoBean;
import com.melvozo.master.quickshot.util.SharedPreferencesUtil;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melvozo.master.quickshot")
public class QuickShotTest {

    private static final String PAGE = "{'info':{'maxtime':'T%s'},'list':[{'videouri':'a','text':'a'},{'videouri':'b','text':'b'}]}";
    private final MockWebServer server = new MockWebServer();
    private String config;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        Utils.init(getApplication());
        SPUtils.getInstance().clear();
        shadowOf(getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().startsWith("/data") ? String.format(PAGE, request.getRequestUrl().queryParameter("page")) : config;
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body.replace('\'', '"'));
            }
        });
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 500);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private String started() throws InterruptedException {
        await(() -> (started = shadowOf(getApplication()).getNextStartedActivity()) != null);
        return started.getComponent() == null ? started.getAction() : started.getComponent().getShortClassName();
    }

    private static void later(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tap(View parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The config with the splash, interstitial and review switches on where on holds s, i, r. */
    private static String config(String on) {
        return String.format("{'app_version_info':{'openSplashAd':%b,'openInterstitialAd':%b,'openCustomReview':%b}}",
                on.contains("s"), on.contains("i"), on.contains("r"));
    }

    private ActivityController<MainActivity> launch(String on) throws Exception {
        config = config(on);
        buildActivity(SplashActivity.class).setup();
        await(() -> {
            later(100);
            return (started = shadowOf(getApplication()).getNextStartedActivity()) != null;
        });
        return buildActivity(MainActivity.class, started).setup();
    }

    @Test
    public void launchOpensMainAfterConfigOrAdOrAtOnceOnFailure() throws Exception {
        SplashActivity splash = buildActivity(SplashActivity.class).setup().get();
        assertEquals(".MainActivity", started());
        assertTrue(splash.isFinishing());

        config = config("");
        buildActivity(SplashActivity.class).setup();
        server.takeRequest();
        server.takeRequest();
        Thread.sleep(300);
        later(1400);
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        later(100);
        assertEquals(".MainActivity", started());

        config = config("s");
        ViewGroup ad = buildActivity(SplashActivity.class).setup().get().findViewById(R.id.fl_container);
        await(() -> ad.getChildCount() == 1);
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        tap(ad, "Skip");
        assertEquals(".MainActivity", started());

        shadowOf(getApplication()).denyPermissions("android.permission.CAMERA");
        splash = buildActivity(SplashActivity.class).setup().get();
        started();
        buildActivity(PermissionActivity.class, started).setup().get().onRequestPermissionsResult(1, new String[0], new int[0]);
        later(100);
        assertTrue(splash.isFinishing());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void reviewPromptReturnsWithin5SecondsOnly() throws Exception {
        ActivityController<MainActivity> main = launch("r");
        Dialog prompt = getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_comment).performClick();
        assertEquals(Intent.ACTION_VIEW, started());
        assertEquals("market://details?id=com.melvozo.master.quickshot", started.getDataString());
        later(4000);
        main.pause().resume();
        assertTrue(prompt.isShowing() && prompt.findViewById(R.id.tv_unfinished).isShown());
        prompt.findViewById(R.id.btn_comment).performClick();
        later(5000);
        main.pause().resume();
        assertTrue(!prompt.isShowing() && SPUtils.getInstance().getBoolean("isShowComment"));
        launch("r");
        assertEquals(prompt, getLatestDialog());
    }

    @Test
    public void homeButtonOpensSelectDialogAfterInterstitialAd() throws Exception {
        MainActivity main = launch("").get();
        main.findViewById(R.id.btn_start).performClick();
        later(100);
        AlertDialog select = (AlertDialog) getLatestDialog();
        assertTrue(select.isShowing() && ((ViewGroup) main.findViewById(R.id.container)).getChildCount() == 0);
        select.getListView().performItemClick(null, 0, 0);
        assertEquals("android.media.action.VIDEO_CAPTURE", started());

        main = launch("i").get();
        ViewGroup container = main.findViewById(R.id.container);
        main.findViewById(R.id.btn_start).performClick();
        Dialog adSelect = getLatestDialog();
        await(() -> container.getChildCount() == 1);
        assertTrue(!adSelect.isShowing());
        tap(container, "Skip");
        assertTrue(adSelect.isShowing() && container.getChildCount() == 0);
    }

    @Test
    public void videoTabListsSavesAndOpensPlayer() throws Exception {
        MainActivity main = launch("").get();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertTrue(!fragments.get(0).isHidden() && fragments.get(1).isHidden());
        ((ViewGroup) main.findViewById(R.id.common_tab_layout)).getChildAt(1).performClick();
        later(0);
        assertTrue(fragments.get(0).isHidden() && !fragments.get(1).isHidden());
        ListView list = main.findViewById(R.id.video_list);
        await(() -> list.getCount() == 2);
        server.takeRequest();
        assertEquals("/data?a=list&c=data&page=0&type=41&maxtime=", server.takeRequest().getPath());
        assertEquals("b", SharedPreferencesUtil.getListData("videolist", VideoBean.ListBean.class).get(1).getVideouri());
        list.performItemClick(null, 1, 1);
        assertEquals(".VideoStartActivity", started());
        assertEquals("1 T0", started.getIntExtra("position", 0) + " " + started.getStringExtra("maxtime"));
    }

    @Test
    public void playerPlaysPositionAndLoadsNextPageAtTheLast() throws Exception {
        SharedPreferencesUtil.putListData("videolist", new Gson().fromJson(String.format(PAGE, 0).replace('\'', '"'), VideoBean.class).getList());
        Intent intent = new Intent().putExtra("position", 1).putExtra("maxtime", "T0");
        RecyclerView pages = buildActivity(VideoStartActivity.class, intent).setup().get().findViewById(R.id.recyclerview);
        later(100);
        assertEquals("b", playing(pages, 1));
        pages.smoothScrollToPosition(0);
        later(1000);
        assertEquals("a", playing(pages, 0));
        assertEquals(0, server.getRequestCount());
        pages.smoothScrollToPosition(1);
        later(1000);
        assertEquals("b", playing(pages, 1));
        assertEquals("/data?a=list&c=data&page=1&type=41&maxtime=T0", server.takeRequest().getPath());
        await(() -> pages.getAdapter().getItemCount() == 4);
    }

    private static String playing(RecyclerView pages, int position) {
        ShadowVideoView video = shadowOf((VideoView) pages.findViewHolderForAdapterPosition(position).itemView);
        return video.getCurrentVideoState() == ShadowVideoView.START ? video.getVideoPath() : null;
    }
}
