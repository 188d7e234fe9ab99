/*
 * Static helpers shared by the Robolectric tests: looper pumping that keeps real time and the
 * looper clock in step so worker threads can finish, fake app installs, fragment hosting, reads of
 * lists and text, one-colour PNGs and a FileProvider reset. The nested shadows record Canvas and
 * Layout calls in the bitmap's description. saved() then returns the descriptions of the bitmaps
 * that were compressed, so a test can check what was drawn and written without pixels.
 */
package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Waiting for worker threads and Glide, screens and lists, test pictures and apps, and shadows that describe drawing. */
public final class Screens {

    /** Runs the main looper, its clock going with real time, until done holds (up to 20 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Work that is due runs before the first check, so a condition already met costs no wait.
        idle();
        for (int i = 0; !done.call(); i++) {
            // 1000 rounds of 20 ms each make the 20 s limit; after that the assert fails the test.
            assertTrue("timed out", i < 1000);
            // The real sleep lets worker threads run, and idleFor then moves the looper clock by
            // the same 20 ms.
            Thread.sleep(20);
            idleFor(20);
        }
    }

    /** Runs the main looper's work that is due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's work posted for the next ms milliseconds. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Puts an app (WeChat, Alipay, QQ) on the device. */
    public static void install(String... packageNames) {
        for (String name : packageNames) {
            PackageInfo info = new PackageInfo();
            // Only the package name is set on the package record.
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The fragment shown in a plain activity, the way its tab shows it. */
    public static <F extends Fragment> F show(F fragment) {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow runs the add at once, so the fragment's view exists when this method returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static int count(RecyclerView list) {
        // A list with no adapter counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of the list's last row as laid out (the footer of a list that loads more). */
    public static String lastRowText(RecyclerView list) {
        // It scrolls first so the last row gets laid out, and the 100 ms idle runs that layout.
        list.scrollToPosition(count(list) - 1);
        idleFor(100);
        View row = list.getLayoutManager().findViewByPosition(count(list) - 1);
        // A row that is not laid out (null) or is not a TextView gives the empty string.
        return row instanceof TextView ? ((TextView) row).getText().toString() : "";
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A PNG of one colour. */
    public static File png(File dir, String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** FileProvider keeps the folders of the first test that used it; each test has folders of its own. */
    public static void resetFileProvider() throws Exception {
        // Reflection on FileProvider's private static sCache; clearing it makes the next lookup
        // read the paths again for the current test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /*
     * Legacy graphics keep no pixels of Canvas drawing, only a description of it in the bitmap's shadow.
     * These shadows add to it what the stock ones leave out: turns, moves, texts, shapes and blend modes.
     */

    @Implements(Canvas.class)
    public static class DescribedCanvas extends ShadowLegacyCanvas {
        /** The bitmaps canvases were made for. */
        public static final List<Bitmap> drawnOn = Collections.synchronizedList(new ArrayList<>());

        /** The descriptions of those written out (legacy compress adds " compressed as PNG ..."). */
        public static String saved() {
            StringBuilder saved = new StringBuilder();
            // toArray takes a snapshot, so canvases made during the loop do not disturb it.
            for (Bitmap bitmap : drawnOn.toArray(new Bitmap[0])) {
                String description = shadowOf(bitmap).getDescription();
                // Only bitmaps that were compressed count; all others are skipped.
                saved.append(description.contains(" compressed as ") ? description + "\n" : "");
            }
            return saved.toString();
        }

        /**
         * AFTER runs this once the stock shadow's constructor has set up the description, then
         * records the bitmap.
         */
        @Filter(order = Filter.Order.AFTER)
        protected void __constructor__(Bitmap bitmap) {
            super.__constructor__(bitmap);
            drawnOn.add(bitmap);
        }

        @Implementation
        protected void rotate(float degrees, float px, float py) {
            // A turn of zero degrees leaves no trace in the description.
            if (degrees != 0) {
                appendDescription(" turned " + degrees + " about (" + px + "," + py + ")");
            }
        }

        @Implementation
        protected void translate(float dx, float dy) {
            // super keeps the stock handling, and the move is added after it.
            super.translate(dx, dy);
            appendDescription(" moved (" + dx + "," + dy + ")");
        }

        @Implementation
        protected void drawOval(RectF oval, Paint paint) {
            super.drawOval(oval, paint);
            appendDescription("\noval " + oval);
        }

        @Implementation
        protected void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            super.drawRoundRect(rect, rx, ry, paint);
            appendDescription("\nround rect " + rect + " radius " + rx);
        }

        @Implementation
        protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            super.drawBitmap(bitmap, left, top, paint);
            blend(paint);
        }

        @Implementation
        protected void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            super.drawBitmap(bitmap, src, dst, paint);
            blend(paint);
        }

        private void blend(Paint paint) {
            // A draw with no paint, or with a paint that has no blend mode, adds nothing.
            if (paint != null && paint.getBlendMode() != null) {
                appendDescription(" " + paint.getBlendMode());
            }
        }
    }

    /** A text layout drawn: its text, alignment, size and paint (legacy text draws keep none of the paint). */
    @Implements(Layout.class)
    public static class DescribedText {
        @RealObject
        Layout layout;

        @Implementation
        protected void draw(Canvas canvas) {
            // directlyOn runs the real Layout.draw, so the stock text description comes first and
            // the layout details follow it.
            Shadow.directlyOn(layout, Layout.class, "draw", ClassParameter.from(Canvas.class, canvas));
            TextPaint paint = layout.getPaint();
            ((ShadowCanvas) Shadow.extract(canvas)).appendDescription("\n'" + layout.getText() + "' " + layout.getAlignment() + " " + layout.getWidth()
                    + "x" + layout.getHeight() + " size " + paint.getTextSize() + " #" + Integer.toHexString(paint.getColor()));
        }
    }

    /** StaticLayout's shadow has to be a DescribedText too. */
    @Implements(StaticLayout.class)
    public static class DescribedStaticLayout extends DescribedText {
    }
}
