/*
 * Tests the picture editor's filter table and transformations under Robolectric.
 * FilterEntry.buildEntries pairs labels with FilterType values by position, and two lookups go
 * from a label to a type and back. createTransforms returns two transformations, the filter first
 * and the mirror second. The mirror's direction is checked through Robolectric's record of the
 * matrix each new bitmap was made from.
 */
package image.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.Resource;

import app.model.ps.FilterType;

import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filter labels of the picture editor, the transformations they choose, and the mirror. */
@RunWith(RobolectricTestRunner.class)
public class FilterEntryTest {
    /**
     * Thirteen labels, one per FilterType value in declaration order; the first test fails if the
     * counts differ.
     */
    private static final List<String> LABELS = Arrays.asList("默认", "黑白", "卡通", "朦胧", "复古", "怀旧", "胶片", "像素化", "素描", "梦幻", "光泽", "油画", "隆重");

    @Test
    public void labelsMapToFilterTypesInOrderAndBack() {
        List<FilterEntry> entries = FilterEntry.buildEntries(LABELS);
        assertEquals(FilterType.values().length, entries.size());
        assertEquals(FilterType.Grayscale, FilterEntry.findTypeByLabel("黑白", entries));
        assertEquals(FilterType.Vignette, FilterEntry.findTypeByLabel("隆重", entries));
        // A label that is not in the list gives FilterType.None rather than null.
        assertEquals(FilterType.None, FilterEntry.findTypeByLabel("没有", entries));
        assertEquals("复古", FilterEntry.findLabelByType(FilterType.Sepia, entries));
    }

    @Test
    public void createsTheFilterThenTheMirror() {
        Transformation<Bitmap>[] plain = FilterEntry.createTransforms(RuntimeEnvironment.getApplication(), FilterType.None, false);
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        Resource<Bitmap> resource = BitmapResource.obtain(bitmap, new BitmapPoolAdapter());
        // With no filter and no mirror, both slots return the very resource passed in.
        assertSame(resource, plain[0].transform(RuntimeEnvironment.getApplication(), resource, 8, 4));
        assertSame(resource, plain[1].transform(RuntimeEnvironment.getApplication(), resource, 8, 4));

        Transformation<Bitmap>[] filtered = FilterEntry.createTransforms(RuntimeEnvironment.getApplication(), FilterType.Grayscale, true);
        assertTrue(filtered[0] instanceof GrayscaleTransformation);
        // Turning the mirror on gives direction 0; transformations compare equal by direction.
        assertEquals(new MirrorTransformation(0), filtered[1]);
        assertTrue(FilterEntry.createTransforms(RuntimeEnvironment.getApplication(), FilterType.Sepia, false)[0] instanceof SepiaFilterTransformation);
    }

    @Test
    public void mirrorFlipsLeftRightOrUpDown() {
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        Matrix leftRight = new Matrix();
        leftRight.setScale(-1, 1);
        Matrix upDown = new Matrix();
        upDown.setScale(1, -1);
        // The second argument of mirror picks the axis: 0 scales x by -1, and 1 scales y by -1.
        assertEquals(leftRight, shadowOf(new MirrorTransformation(0).mirror(bitmap, 0)).getCreatedFromMatrix());
        assertEquals(upDown, shadowOf(new MirrorTransformation().mirror(bitmap, 1)).getCreatedFromMatrix());
        assertNotEquals(new MirrorTransformation(0), new MirrorTransformation(1));
    }
}
