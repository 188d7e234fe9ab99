package com.aldenex.smartps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.aldenex.smartps.javabeans.InputFileList;
import com.aldenex.smartps.javabeans.RectPointList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.media.BitmapOps;

/** The composer's rules: texts aligned, fitted and turned in their boxes; pictures shaped and put over or under. */
@RunWith(RobolectricTestRunner.class)
public class ImageComposerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void templateUnits() {
        StoragePaths.pictureQuality = 1;
    }

    @After
    public void defaultQuality() {
        StoragePaths.pictureQuality = 3;
    }

    private Rect ink(String alignment, String angle, String text, int width, int height) throws Exception {
        List<RectPointList> texts = RectPointList.getRectPointList(new JSONArray("[{width:" + width + ",height:" + height
                + ",x:0,y:0,length:20,font:'fonts/card.ttf',fontSize:30,fontColor:'#000000',fontStyle:'',fontAngle:'" + angle
                + "',matrixAngle:'[0|0|0]',alignment:'" + alignment + "',append:''}]"));
        texts.get(0).text = text;
        Bitmap out = ImageComposer.drawRectPoints(context, BitmapOps.createBitmap(Color.TRANSPARENT, width, height), texts);
        Rect ink = new Rect(width, height, -1, -1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(out.getPixel(x, y)) > 0) {
                    ink.union(x, y);
                }
            }
        }
        return ink;
    }

    @Test
    public void textsAreAlignedFittedAndTurnedInTheirBoxes() throws Exception {
        Rect left = ink("left", "0", "WW", 300, 100);
        Rect center = ink("center", "0", "WW", 300, 100);
        Rect right = ink("right", "0", "WW", 300, 100);
        assertTrue(left.toString(), left.left < 20 && left.right < 150);
        assertTrue(center.toString(), Math.abs(center.centerX() - 150) < 10);
        assertTrue(right.toString(), right.right > 280 && right.left > 150);

        // fontSize is the largest size: a long text gets smaller until it fits the box
        Rect fitted = ink("left", "0", "WWWWWWWWWWWWWWWWWWWW", 100, 40);
        assertTrue(fitted.toString(), fitted.height() > 0 && fitted.bottom < 40);

        Rect flat = ink("center", "0", "WWWW", 300, 300);
        Rect turned = ink("center", "90", "WWWW", 300, 300);
        assertTrue(flat.toString(), flat.width() > flat.height());
        assertTrue(turned.toString(), turned.height() > turned.width());
        assertTrue(turned.toString(), Math.abs(turned.centerY() - 150) < 10);
    }

    private Bitmap place(String shape, boolean isTop, Bitmap picture) throws Exception {
        File red = new File(context.getCacheDir(), "red.png");
        BitmapOps.savePng(BitmapOps.createBitmap(Color.RED, 40, 40), red.getPath());
        List<InputFileList> images = InputFileList.getInputFileList(new JSONArray("[{width:100,height:100,x:0,y:0,picAngle:'0',"
                + "matrixAngle:'[0|0|0]',isTop:" + isTop + ",shape:'" + shape + "',radius:20}]"));
        images.get(0).picPath = red.getPath();
        return ImageComposer.drawInputFiles(context, picture, images);
    }

    @Test
    public void picturesAreShapedAndPutOverOrUnderTheTemplate() throws Exception {
        Bitmap round = place("round", true, BitmapOps.createBitmap(Color.TRANSPARENT, 100, 100));
        assertEquals(Color.RED, round.getPixel(50, 50));
        assertEquals(Color.RED, round.getPixel(50, 2));
        assertEquals(Color.TRANSPARENT, round.getPixel(5, 5));

        Bitmap radius = place("radius", true, BitmapOps.createBitmap(Color.TRANSPARENT, 100, 100));
        assertEquals(Color.RED, radius.getPixel(12, 12));
        assertEquals(Color.TRANSPARENT, radius.getPixel(2, 2));

        int gray = place("grayScale", true, BitmapOps.createBitmap(Color.TRANSPARENT, 100, 100)).getPixel(2, 2);
        assertTrue(Integer.toHexString(gray), Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray) && Color.red(gray) > 0);

        // a template white on the left and clear on the right: isTop covers it, otherwise the picture shows through the clear part
        Bitmap template = BitmapOps.createBitmap(Color.TRANSPARENT, 100, 100);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 50; x++) {
                template.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap over = place("square", true, template.copy(Bitmap.Config.ARGB_8888, true));
        Bitmap under = place("square", false, template.copy(Bitmap.Config.ARGB_8888, true));
        assertEquals(Color.RED, over.getPixel(20, 50));
        assertEquals(Color.WHITE, under.getPixel(20, 50));
        assertEquals(Color.RED, under.getPixel(80, 50));
    }
}
