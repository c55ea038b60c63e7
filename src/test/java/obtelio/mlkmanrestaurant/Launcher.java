package obtelio.mlkmanrestaurant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric: starts the launcher activity as the system would, follows the
 * activities the app starts and ends through their lifecycle, runs the main looper, prints what the
 * screen shows and saves a screenshot. Run by name: mvn -q test -Dtest=Launcher [-Dserver.url=...] [-Dlaunch.seconds=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land")
public class Launcher {

    /** Lets Robolectric's MediaPlayer play the app's sounds. */
    public static void registerSounds() {
        // Must match the URI the app plays exactly, or Robolectric's MediaPlayer has no media info
        // for it and cannot prepare it. The info gives a 500 ms duration and no preparation delay.
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.bell;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** The activities the app has started, the top one last. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Each activity the host has built, in order. */
    public final List<Class<?>> opened = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        registerSounds();
        start();
        // The property is in seconds and defaults to 8, so the run lasts 8000 ms.
        Activity top = run(1000L * Long.getLong("launch.seconds", 8));
        System.out.println("== Screen: " + top.getClass().getSimpleName());
        print(top.getWindow().getDecorView());
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        View root = top.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("launch.screenshot", "target/screenshot.png"));
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== Screenshot: " + file.getAbsolutePath());
    }

    /** Builds the launcher activity from the manifest, as the system does. */
    public Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        push(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return top();
    }

    public Activity top() {
        // Throws NullPointerException before start(), while the stack is empty.
        return stack.peekLast().get();
    }

    /** Ends the top activity as the system does when the app is closed. */
    public void closeTop() {
        stack.removeLast().pause().stop().destroy();
    }

    /** Runs the main looper for the given time, following the activities the app starts and ends. */
    public Activity run(long millis) throws Exception {
        // This is wall-clock time, so background threads get real time. The do-while steps at
        // least once even for zero millis.
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            step();
        } while (System.currentTimeMillis() < end);
        return top();
    }

    public void step() throws Exception {
        // Advances the looper's clock by the same 50 ms just slept, so simulated and real time
        // stay close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next;
        // Drains every start queued since the last step. Intents without a component are consumed
        // and dropped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                // The covered activity is only paused, not stopped; resuming it later rests on
                // that.
                stack.peekLast().pause();
                push(next);
            }
        }
        // Never removes the last activity, even if it is finishing, so top() always has one.
        while (stack.size() > 1 && top().isFinishing()) {
            stack.removeLast().pause().stop().destroy();
            stack.peekLast().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) throws ClassNotFoundException {
        // The component must name an activity class on the test classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        opened.add(type);
        // setup() takes the activity through create, start, resume and visible.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in parentheses; a null hint prints as "(null)".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
