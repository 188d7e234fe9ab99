/*
 * Runs the app's launch path once and records it. Time passes until the splash starts the next
 * activity, and MainActivity is built from that intent. Native graphics mode makes the saved PNGs
 * hold real pixels.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.aldenex.smartps.activitys.MainActivity;
import com.aldenex.smartps.activitys.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.util.loader.ContentServerSupport;

/**
 * The start command (README): Robolectric is the app's host. It starts the content server, launches
 * the launcher activity with the real application class, lets it run into MainActivity as the
 * device would, and saves a picture of each screen it reaches under target/start/. Not a test:
 * its name keeps it out of `mvn test`; `mvn -B test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * A JUnit rule, so the server is already up when start() prints its URL.
     */
    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    @Test
    public void start() throws Exception {
        System.out.println("content server at " + server.getBaseUrl());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(1000);
        save(splash, "1-splash");
        Intent next = null;
        // Polls every 100 ms for up to 100 rounds, about 10 s after the first second.
        for (int i = 0; i < 100 && next == null; i++) {
            run(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("passed: SplashActivity -> " + next.getComponent().getShortClassName());

        // MainActivity gets the splash's own intent, with any extras the splash put in it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(500);
        save(main, "2-main");
        System.out.println("passed: MainActivity (the agreement dialog waits for the user)");
    }

    /** Lets the main looper and its clock run, as time passes on a device. */
    private static void run(long ms) throws InterruptedException {
        // Each 50 ms step sleeps in real time so other threads can work, then moves the looper
        // clock by the same amount; 120 ms rounds up to three steps, or 150 ms.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The picture takes the laid-out size of the decor view.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
