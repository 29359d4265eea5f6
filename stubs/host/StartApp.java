// Stand-in host, run by stubs/start: launches the app under Robolectric as Android would, with the
// permissions granted, prints each screen and takes the README's commands.
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
        // The run ends once the top activity finishes, rather than resuming an earlier activity
        // still on the stack as Android would.
        for (long busy = 0; !top.get().isFinishing(); Thread.sleep(100)) {
            String line = System.currentTimeMillis() > busy && in.ready() ? in.readLine().trim() : "";
            if (line.equals("quit")) return;
            if (line.startsWith("wait ")) busy = System.currentTimeMillis() + Long.parseLong(line.substring(5)) * 1000;
            else if (!line.isEmpty()) command(line);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            step();
        }
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private List<View> views(View view, List<View> out) {
        if (view == null) view = (dialog() != null ? dialog().getWindow() : ((Activity) top.get()).getWindow()).getDecorView();
        if (view.getVisibility() != View.VISIBLE) return out;
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private void command(String line) {
        System.out.println("> " + line);
        String[] target = line.substring(line.indexOf(' ') + 1).split(":");
        int n = target.length > 1 ? Integer.parseInt(target[1]) : -1;
        for (View view : views(null, new ArrayList<>())) {
            if (view.getId() >>> 24 == 0x7f && view.getResources().getResourceEntryName(view.getId()).equals(target[0])
                    || view instanceof TextView && target[0].contentEquals(((TextView) view).getText())) {
                if (line.startsWith("scroll")) {
                    ((RecyclerView) view).smoothScrollToPosition(n);
                } else if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    list.performItemClick(view, list.getPositionForView(view), 0);
                } else {
                    (n < 0 ? view : ((ViewGroup) view).getChildAt(n)).performClick();
                }
                return;
            }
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
            // An intent without a component is only printed here, while Android would resolve it
            // to a matching activity such as a camera or market app.
            if (next.getComponent() != null) open(next);
            else System.out.println("leaves the app for " + next);
        }
        String now = top.get().getClass().getSimpleName() + (dialog() != null ? " + " + dialog().getClass().getSimpleName() : "");
        for (View view : top.get().isFinishing() ? new ArrayList<View>() : views(null, new ArrayList<>())) {
            if (view instanceof TextView && ((TextView) view).length() > 0) now += " [" + ((TextView) view).getText() + "]";
            if (view instanceof VideoView && shadowOf((VideoView) view).getCurrentVideoState() == ShadowVideoView.START) now += " [playing " + shadowOf((VideoView) view).getVideoPath() + "]";
        }
        if (!now.equals(screen)) System.out.println("screen: " + now);
        screen = now;
    }
}
