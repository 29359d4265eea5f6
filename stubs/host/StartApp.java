// Stand-in host, run by stubs/start (not a test): launches the app under Robolectric as Android
// would, permissions granted, runs the main looper in real time, prints each screen and takes the
// commands that the README lists.
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private ActivityController<?> top;
    private String screen = "";

    @Test
    public void run() throws Exception {
        shadowOf(getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA");
        open(getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (long busy = 0; !top.get().isFinishing(); Thread.sleep(100)) {
            String line = System.currentTimeMillis() > busy && in.ready() ? in.readLine().trim() : "";
            if (line.equals("quit")) return;
            if (line.startsWith("wait ")) busy = System.currentTimeMillis() + (long) (Double.parseDouble(line.substring(5)) * 1000);
            else if (!line.isEmpty()) command(line);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            step();
        }
    }

    private Window.Callback top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : (Activity) top.get();
    }

    private static View decor(Window.Callback window) {
        return (window instanceof Dialog ? ((Dialog) window).getWindow() : ((Activity) window).getWindow()).getDecorView();
    }

    private static List<View> views(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static String describe(Window.Callback window) {
        String out = window.getClass().getSimpleName();
        for (View v : views(decor(window), new ArrayList<>())) {
            if (v instanceof TextView && ((TextView) v).length() > 0) out += " [" + ((TextView) v).getText() + "]";
            if (v instanceof VideoView && shadowOf((VideoView) v).getCurrentVideoState() == ShadowVideoView.START) out += " [playing " + shadowOf((VideoView) v).getVideoPath() + "]";
        }
        return out;
    }

    private void command(String line) {
        System.out.println("> " + line);
        String[] target = line.substring(line.indexOf(' ') + 1).split(":");
        int n = target.length > 1 ? Integer.parseInt(target[1]) : -1;
        View view = null;
        for (View v : views(decor(top()), new ArrayList<>())) {
            if (view == null && (v.getId() >>> 24 == 0x7f && v.getResources().getResourceEntryName(v.getId()).equals(target[0])
                    || v instanceof TextView && target[0].contentEquals(((TextView) v).getText()))) view = v;
        }
        if (view == null) {
            System.out.println("nothing to tap");
        } else if (line.startsWith("scroll")) {
            ((RecyclerView) view).smoothScrollToPosition(n);
        } else if (view instanceof AdapterView) {
            ((AdapterView<?>) view).performItemClick(null, n, n);
        } else if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            (n < 0 ? view : ((ViewGroup) view).getChildAt(n)).performClick();
        }
    }

    private void open(Intent intent) throws Exception {
        ActivityController<?> last = top;
        if (last != null) last.pause();
        top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        if (last != null) last.stop();
    }

    private void step() throws Exception {
        for (Intent next; (next = shadowOf(getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) open(next);
            else System.out.println("leaves the app for " + next);
        }
        String now = top.get().isFinishing() ? "closed" : describe((Activity) top.get()) + (top() instanceof Dialog ? "; dialog " + describe(top()) : "");
        if (!now.equals(screen)) System.out.println("screen: " + now);
        screen = now;
    }
}
