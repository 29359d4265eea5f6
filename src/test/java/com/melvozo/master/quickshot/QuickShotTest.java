/*
 * Robolectric tests that drive the app end to end against a MockWebServer, which serves a two-item
 * page for any /data path and the current config string for anything else. Each test starts
 * SplashActivity, waits for the activity it launches, and builds that activity from the recorded
 * intent. Helpers advance the main looper in virtual time, while short real sleeps let the
 * io-thread HTTP calls finish.
 */
package com.melvozo.master.quickshot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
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

    /**
     * Single quotes are swapped for double quotes before serving; %s takes the page query value,
     * so page 0 reports maxtime T0.
     */
    private static final String PAGE = "{'info':{'maxtime':'T%s'},'list':[{'videouri':'a','text':'a'},{'videouri':'b','text':'b'}]}";
    private final MockWebServer server = new MockWebServer();
    private String config;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        Utils.init(getApplication());
        shadowOf(getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().startsWith("/data") ? String.format(PAGE, request.getRequestUrl().queryParameter("page")) : config;
                // A null config, as before any test sets one, is served with status 500.
                return new MockResponse().setResponseCode(body == null ? 500 : 200).setBody(String.valueOf(body).replace('\'', '"'));
            }
        });
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void later(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs up to 500 rounds of a 10 ms real sleep plus step of virtual time, then fails; for
     * example, step 100 allows 50 s of virtual time.
     */
    private static void await(long step, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 500);
            Thread.sleep(10);
            later(step);
        }
    }

    /**
     * Returns the launched activity's short class name, such as .MainActivity, or for an implicit
     * intent its action.
     */
    private String started(long step) throws InterruptedException {
        await(step, () -> (started = shadowOf(getApplication()).getNextStartedActivity()) != null);
        return started.getComponent() == null ? started.getAction() : started.getComponent().getShortClassName();
    }

    /** The config with the splash, interstitial and review switches on where on holds s, i, r. */
    private static String config(String on) {
        return String.format("{'app_version_info':{'openSplashAd':%b,'openInterstitialAd':%b,'openCustomReview':%b}}",
                on.contains("s"), on.contains("i"), on.contains("r"));
    }

    /**
     * The splash gets 300 ms of real time for the config request, then must start nothing within
     * 1400 ms of virtual time before it launches MainActivity.
     */
    private ActivityController<MainActivity> launch(String on) throws Exception {
        config = config(on);
        buildActivity(SplashActivity.class).setup();
        Thread.sleep(300);
        later(1400);
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        started(100);
        return buildActivity(MainActivity.class, started).setup();
    }

    @Test
    public void launchOpensMainAfterConfigAdOrFailure() throws Exception {
        // config is still null, so the config request fails, and the splash must still open
        // MainActivity and finish.
        SplashActivity splash = buildActivity(SplashActivity.class).setup().get();
        assertEquals(".MainActivity", started(0));
        assertTrue(splash.isFinishing());

        launch("");

        // With the splash-ad switch on, the ad fills fl_container and nothing starts until its
        // Skip button, child 1 of the ad view, is tapped.
        config = config("s");
        ViewGroup ad = buildActivity(SplashActivity.class).setup().get().findViewById(R.id.fl_container);
        await(0, () -> ad.getChildCount() == 1);
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        ((ViewGroup) ad.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(".MainActivity", started(0));

        // With the camera permission denied, the splash starts the permission activity, and an
        // empty result from it must make the splash finish.
        shadowOf(getApplication()).denyPermissions("android.permission.CAMERA");
        splash = buildActivity(SplashActivity.class).setup().get();
        started(0);
        buildActivity(PermissionActivity.class, started).setup().get().onRequestPermissionsResult(1, new String[0], new int[0]);
        later(100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void reviewPromptLeavesForMarketAndStopsAfter5Seconds() throws Exception {
        // The review switch makes MainActivity show the comment prompt, whose comment button must
        // leave for the market page of this package.
        ActivityController<MainActivity> main = launch("r");
        Dialog prompt = getLatestDialog();
        prompt.findViewById(R.id.btn_comment).performClick();
        started(0);
        assertEquals("market://details?id=com.melvozo.master.quickshot", started.getDataString());
        // After 5 s away and a pause and resume, the prompt must be gone and isShowComment saved,
        // and a second launch must show no new dialog.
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
        AlertDialog select = (AlertDialog) getLatestDialog();
        // Without the interstitial switch no ad is added to container, and item 0 of the select
        // dialog starts video capture.
        assertTrue(select.isShowing() && ((ViewGroup) main.findViewById(R.id.container)).getChildCount() == 0);
        select.getListView().performItemClick(null, 0, 0);
        assertEquals("android.media.action.VIDEO_CAPTURE", started(0));

        // With the switch on, the ad fills container and hides the select dialog; skipping the ad
        // brings the dialog back and empties container.
        main = launch("i").get();
        ViewGroup container = main.findViewById(R.id.container);
        main.findViewById(R.id.btn_start).performClick();
        Dialog adSelect = getLatestDialog();
        await(0, () -> container.getChildCount() == 1);
        assertTrue(!adSelect.isShowing());
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(adSelect.isShowing() && container.getChildCount() == 0);
    }

    @Test
    public void videoTabListsSavesAndOpensPlayerThatPagesOn() throws Exception {
        MainActivity main = launch("").get();
        ListView list = main.findViewById(R.id.video_list);
        ((ViewGroup) main.findViewById(R.id.common_tab_layout)).getChildAt(1).performClick();
        later(0);
        assertTrue(list.isShown() && !main.findViewById(R.id.btn_start).isShown());
        await(0, () -> list.getCount() == 2);
        // The first request taken is the config one; the data request's query order follows the
        // app's HashMap.
        server.takeRequest();
        assertEquals("/data?a=list&c=data&page=0&type=41&maxtime=", server.takeRequest().getPath());
        // Row 1 must open the player on page 1, playing b.
        list.performItemClick(null, 1, 1);
        assertEquals(".VideoStartActivity", started(0));
        RecyclerView pages = buildActivity(VideoStartActivity.class, started).setup().get().findViewById(R.id.recyclerview);
        later(100);
        assertEquals("b", playing(pages, 1));
        pages.smoothScrollToPosition(0);
        later(1000);
        assertEquals("a", playing(pages, 0));
        // Scrolling back to page 0 requests nothing more.
        assertEquals(2, server.getRequestCount());
        pages.smoothScrollToPosition(1);
        later(1000);
        assertEquals("b", playing(pages, 1));
        // Reaching the last page appends page 1, requested with maxtime T0 from page 0, for four
        // pages in all.
        await(0, () -> pages.getAdapter().getItemCount() == 4);
        assertEquals("/data?a=list&c=data&page=1&type=41&maxtime=T0", server.takeRequest().getPath());
    }

    private static String playing(RecyclerView pages, int position) {
        // Gives the page's video path while its VideoView is started, otherwise null.
        ShadowVideoView video = shadowOf((VideoView) pages.findViewHolderForAdapterPosition(position).itemView);
        return video.getCurrentVideoState() == ShadowVideoView.START ? video.getVideoPath() : null;
    }
}
