/*
 * Tests ImageComposer's drawing by comparing text records of what was drawn rather than pixels.
 * The config installs Canvas, text and StaticLayout shadows from testutil.Screens, and
 * shadowOf(bitmap).getDescription() returns the record they build up. Each helper parses one item
 * from inline JSON with the bean parsers and draws it onto a transparent bitmap. The helper
 * returns that record, so each assertion matches exact strings of offsets, alignment, font size
 * and transfer modes. Picture quality is set to 1 before each test, and the expected numbers
 * assume that value.
 */
package com.aldenex.smartps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;

import com.aldenex.smartps.javabeans.InputFileList;
import com.aldenex.smartps.javabeans.RectPointList;
import com.aldenex.smartps.javabeans.TextInfoList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.media.BitmapOps;
import testutil.Screens;

/** The composer's rules: texts aligned, fitted and turned in their boxes; pictures shaped and put over or under. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Screens.DescribedCanvas.class, Screens.DescribedText.class, Screens.DescribedStaticLayout.class})
public class ImageComposerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    // The red picture sits in the app's cache folder; the picture test writes it first and
    // placed() hands its path to the composer through picPath.
    private final File red = new File(context.getCacheDir(), "red.png");

    @Before
    public void templateUnits() {
        // pictureQuality is a static field, so it would carry over into other tests; the @After
        // method puts the default 3 back.
        StoragePaths.pictureQuality = 1;
    }

    @After
    public void defaultQuality() {
        StoragePaths.pictureQuality = 3;
    }

    /** What the composer drew for the text in its box (legacy graphics keep a description of drawing, not its pixels). */
    private String drawn(String alignment, String angle, String text, int width, int height) throws Exception {
        // The JSON is built by string concatenation, so alignment and angle go in as the strings
        // the parser reads, such as 'left' and '0'; the text itself is not in the JSON and is set
        // on the parsed item afterwards.
        List<RectPointList> texts = RectPointList.getRectPointList(new JSONArray("[{width:" + width + ",height:" + height
                + ",x:0,y:0,length:20,font:'fonts/card.ttf',fontSize:30,fontColor:'#000000',fontStyle:'',fontAngle:'" + angle
                + "',matrixAngle:'[0|0|0]',alignment:'" + alignment + "',append:''}]"));
        texts.get(0).text = text;
        // The bitmap has the box's own size, and the box sits at 0,0, so the box covers the whole
        // bitmap.
        return shadowOf(ImageComposer.drawRectPoints(context, BitmapOps.createBitmap(Color.TRANSPARENT, width, height), texts)).getDescription();
    }

    @Test
    public void textsAreAlignedFittedAndTurnedInTheirBoxes() throws Exception {
        // fontSize 30 is 39 px; legacy text lines are 35 px high whatever the size
        assertEquals("Bitmap (300, 100) moved (0.0,32.5)\n'WW' ALIGN_NORMAL 300x35 size 39.0 #ff000000", drawn("left", "0", "WW", 300, 100));
        // Only the tail is compared for center and right, because the vertical move is the same as
        // in the left case: (100 - 35) / 2 = 32.5, which centres the 35 px line in the 100 px box.
        assertTrue(drawn("center", "0", "WW", 300, 100).endsWith("'WW' ALIGN_CENTER 300x35 size 39.0 #ff000000"));
        assertTrue(drawn("right", "0", "WW", 300, 100).endsWith("'WW' ALIGN_OPPOSITE 300x35 size 39.0 #ff000000"));

        // fontSize is the largest size: a text too high for its box gets smaller (here none fits: down to the least)
        String fitted = drawn("left", "0", "WWWWWWWWWWWWWWWWWWWW", 100, 30);
        // Twenty W characters never fit a 100x30 box, so the size keeps shrinking until it stops
        // at 2.0; passing the description as the message prints it in full if the check fails.
        assertTrue(fitted, fitted.endsWith("size 2.0 #ff000000"));

        String turned = drawn("center", "90", "WWWW", 300, 300);
        // A 90 degree angle turns the canvas about the box centre (150,150), and (300 - 35) / 2 =
        // 132.5 centres the line in the 300 px box as before.
        assertTrue(turned, turned.startsWith("Bitmap (300, 300) turned 90.0 about (150.0,150.0) moved (0.0,132.5)\n'WWWW'"));
    }

    @Test
    public void aTextInfoWithAnEmptyAngleIsDrawnAndSoAreTheOnesAfterIt() throws Exception {
        // The two %s slots take the template text and the fontAngle; the first item gets an empty
        // angle and the second gets '0'.
        String entry = "{object:'text',template:'%s',width:100,height:40,x:0,y:0,font:'',fontSize:20,fontColor:'#000000',"
                + "fontStyle:'',fontAngle:'%s',matrixAngle:'[0|0|0]',alignment:'left',append:''}";
        List<TextInfoList> texts = TextInfoList.getTextInfoList(new JSONArray("[" + String.format(entry, "甲", "") + "," + String.format(entry, "乙", "0") + "]"));
        // Both texts must appear in the one record, so an empty angle on the first item must not
        // stop the second from being drawn.
        String drawn = shadowOf(ImageComposer.drawTextInfos(context, BitmapOps.createBitmap(Color.TRANSPARENT, 100, 100), texts)).getDescription();
        assertTrue(drawn, drawn.contains("'甲'") && drawn.contains("'乙'"));
    }

    @Test
    public void aRandomNumberCanBeEitherEndOfItsRange() {
        // A range whose two ends are equal can only give that number.
        assertEquals("7", DateUtils.randomInRange("7-7"));
        Set<String> drawn = new HashSet<>();
        // Two hundred draws from 1-2 are enough that a missing end would show, so a set holding
        // both means both ends can be returned.
        for (int i = 0; i < 200; i++) {
            drawn.add(DateUtils.randomInRange("1-2"));
        }
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), drawn);
    }

    // Builds one 100x100 picture box at (10,20) with a corner radius of 20 on a 200x200 canvas;
    // only shape and isTop change between calls, and picPath is set after parsing to the red file.
    private String placed(String shape, boolean isTop) throws Exception {
        List<InputFileList> images = InputFileList.getInputFileList(new JSONArray("[{width:100,height:100,x:10,y:20,picAngle:'0',"
                + "matrixAngle:'[0|0|0]',isTop:" + isTop + ",shape:'" + shape + "',radius:20}]"));
        images.get(0).picPath = red.getPath();
        return shadowOf(ImageComposer.drawInputFiles(context, BitmapOps.createBitmap(Color.TRANSPARENT, 200, 200), images)).getDescription();
    }

    @Test
    public void picturesAreShapedAndPutOverOrUnderTheTemplate() throws Exception {
        // The source picture is 40x40, so the record shows it scaled up to the 100x100 box.
        BitmapOps.savePng(BitmapOps.createBitmap(Color.RED, 40, 40), red.getPath());
        // the picture, fitted to its box, is drawn into its shape (SRC_IN) on a bitmap of its own, which goes into the box
        String picture = "Bitmap for file:" + red + " scaled to 100 x 100 with filter true";
        // For round, an oval is drawn over the whole box first, then the picture with SRC_IN, so
        // only the part inside the oval is kept.
        String round = placed("round", true);
        assertTrue(round, round.contains("oval RectF(0.0, 0.0, 100.0, 100.0)\n" + picture + " SRC_IN at (10.0,20.0) with height=100.0 and width=100.0"));
        // For radius, the box's radius of 20 becomes the corners of a rounded rectangle mask.
        String radius = placed("radius", true);
        assertTrue(radius, radius.contains("round rect RectF(0.0, 0.0, 100.0, 100.0) radius 20.0\n" + picture + " SRC_IN at"));
        // For grayScale there is no mask; the picture is drawn through a colour-matrix filter
        // instead.
        String gray = placed("grayScale", true);
        assertTrue(gray, gray.contains(picture + " with ColorMatrixColorFilter at"));

        // isTop draws it over the template, otherwise under it (DST_OVER: it shows where the template is clear)
        String over = placed("square", true), under = placed("square", false);
        // For square there is no mask, so the picture goes straight into the box, and only the
        // trailing transfer mode tells over from under.
        assertTrue(over, over.endsWith(picture + " at (10.0,20.0) with height=100.0 and width=100.0"));
        assertTrue(under, under.endsWith(picture + " at (10.0,20.0) with height=100.0 and width=100.0 DST_OVER"));
    }
}
