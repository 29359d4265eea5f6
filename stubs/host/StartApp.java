// Stand-in host, run by stubs/start (not a test): launches the app under Robolectric as Android
// would, permissions granted, runs the main looper in real time and prints each screen that opens.
// Commands on standard input: "click NAME" taps the view with that id name or text, "click NAME:N"
// the Nth entry of that list or tab bar, "scroll NAME:N" pages to entry N, "back" presses Back or
// comes back from another app, "wait SECONDS" lets the app run, "quit" (or the input's end) stops.
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final LinkedList<ActivityController<?>> stack = new LinkedList<>();
    private boolean away;
    private String screen = "";

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melvozo.master.quickshot"));
        Queue<String> input = new ConcurrentLinkedQueue<>();
        new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line.trim());
            } catch (Exception ignored) {
            }
            input.add("quit");
        }).start();
        for (long busy = 0; !stack.isEmpty(); Thread.sleep(100)) {
            String line = System.currentTimeMillis() < busy ? null : input.poll();
            if ("quit".equals(line)) return;
            if (line != null && line.startsWith("wait ")) {
                busy = System.currentTimeMillis() + (long) (Double.parseDouble(line.substring(5)) * 1000);
            } else if (line != null) {
                command(line);
            }
            shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idleFor(Duration.ofMillis(100));
            step();
        }
    }

    private void command(String line) {
        System.out.println("> " + line);
        Dialog dialog = dialog();
        Activity top = (Activity) stack.peek().get();
        if (line.equals("back") && away) {
            away = false;
            stack.peek().restart().resume();
        } else if (line.equals("back")) {
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null) dialog.dispatchKeyEvent(key);
                else top.dispatchKeyEvent(key);
            }
        } else {
            String[] target = line.substring(line.indexOf(' ') + 1).split(":");
            View view = find(dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView(), target[0]);
            int n = target.length > 1 ? Integer.parseInt(target[1]) : -1;
            if (view == null) System.out.println("nothing to tap");
            else if (line.startsWith("scroll")) ((RecyclerView) view).smoothScrollToPosition(n);
            else if (view instanceof AdapterView) ((AdapterView<?>) view).performItemClick(null, n, n);
            else if (view.getParent() instanceof AdapterView) ((AdapterView<?>) view.getParent()).performItemClick(view,
                    ((AdapterView<?>) view.getParent()).getPositionForView(view), 0);
            else (n < 0 ? view : ((ViewGroup) view).getChildAt(n)).performClick();
        }
    }

    private void open(Intent intent) throws Exception {
        if (!stack.isEmpty()) stack.peek().pause();
        ActivityController<?> next = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        if (!stack.isEmpty()) stack.peek().stop();
        stack.push(next);
    }

    private void step() throws Exception {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                open(next);
            } else {
                System.out.println("leaves the app for " + next);
                stack.peek().pause().stop();
                away = true;
                screen = "";
            }
        }
        for (ActivityController<?> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                boolean top = c == stack.peek();
                (top ? c.pause().stop() : c).destroy();
                stack.remove(c);
                if (top && !stack.isEmpty()) stack.peek().restart().resume();
            }
        }
        if (stack.isEmpty() || away) return;
        List<String> texts = new ArrayList<>();
        texts(((Activity) stack.peek().get()).getWindow().getDecorView(), texts);
        String now = stack.peek().get().getClass().getSimpleName() + " " + texts;
        if (dialog() != null) {
            texts.clear();
            texts(dialog().getWindow().getDecorView(), texts);
            now += "; dialog " + dialog().getClass().getSimpleName() + " " + texts;
        }
        if (!now.equals(screen)) System.out.println("screen: " + now);
        screen = now;
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof VideoView && shadowOf((VideoView) view).getCurrentVideoState() == ShadowVideoView.START) {
            out.add("playing " + shadowOf((VideoView) view).getVideoPath());
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            RecyclerView pages = (RecyclerView) view;
            out.add("page " + (pages.getChildAdapterPosition(pages.getChildAt(0)) + 1) + " of " + pages.getAdapter().getItemCount());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() >>> 24 == 0x7f && view.getResources().getResourceEntryName(view.getId()).equals(name)
                || view instanceof TextView && name.contentEquals(((TextView) view).getText())) return view;
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), name);
        }
        return found;
    }
}
