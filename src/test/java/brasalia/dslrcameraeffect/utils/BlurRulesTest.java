/*
 * Runs real blurs on small generated bitmaps, with native graphics so that pixels are actually
 * drawn. filtered applies a GPUImage filter after FilterAdjuster sets its strength from a percent.
 * spread measures how far a lone bright column bleeds to the right.
 */
package brasalia.dslrcameraeffect.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

/**
 * The rules the editor's blurs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurRulesTest {
    private static final int RED = Color.rgb(200, 30, 30), BLUE = Color.rgb(20, 40, 220);

    /** 200 px wide: red on the left half, blue on the right (or a black line at x = 100). */
    private static Bitmap picture(boolean line) {
        // With line set, every pixel is black except the white column at x = 100. Otherwise
        // columns 0 to 99 are RED and columns 100 to 199 are BLUE.
        int[] pixels = new int[200 * 10];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 200;
            pixels[i] = line ? (x == 100 ? Color.WHITE : Color.BLACK) : (x < 100 ? RED : BLUE);
        }
        return Bitmap.createBitmap(pixels, 200, 10, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap filtered(GPUImageFilter filter, int percent, Bitmap source) {
        GPUImage image = new GPUImage(RuntimeEnvironment.getApplication());
        image.setFilter(filter);
        new GPUImageFilterTools.FilterAdjuster(filter).adjust(percent);
        return image.getBitmapWithFilterApplied(source);
    }

    /** How far a one-pixel line spreads each side. */
    private static int spread(Bitmap b) {
        int x = 100;
        // Walks right from the column until the first pure black pixel on the middle row. For
        // example, if columns 101 to 104 are lit and 105 is black, x stops at 104 and the spread
        // is 4.
        while (b.getPixel(x + 1, 5) != Color.BLACK) {
            x++;
        }
        return x - 100;
    }

    @Test
    public void adjusterMapsPercentLinearlyOntoTheBlurSizeWithoutClamping() {
        assertEquals(4, spread(filtered(new GPUImageBoxBlurFilter(), 50, picture(true))));
        // Four times the percent gives four times the spread, and 200 percent is not cut back to
        // 100.
        assertEquals(16, spread(filtered(new GPUImageBoxBlurFilter(), 200, picture(true))));
    }

    @Test
    public void blursSoftenAnEdgeAndKeepAFlatColourFlat() {
        Bitmap source = picture(false);
        Bitmap[] blurred = {
                ExifUtils.fastBlur(source, 1f, 20),
                filtered(new GPUImageGaussianBlurFilter(), 50, source),
                filtered(new GPUImageBoxBlurFilter(), 100, source)};
        for (Bitmap b : blurred) {
            // Ninety pixels from the edge, the colour must be unchanged. The pixel just left of
            // the edge must mix in blue, with a red value strictly between the two colours' reds,
            // 20 and 200.
            assertEquals(RED, b.getPixel(10, 5));
            assertEquals(BLUE, b.getPixel(190, 5));
            int edge = b.getPixel(99, 5);
            assertNotEquals(RED, edge);
            assertTrue(Color.red(edge) > Color.red(BLUE) && Color.red(edge) < Color.red(RED));
        }
    }
}
