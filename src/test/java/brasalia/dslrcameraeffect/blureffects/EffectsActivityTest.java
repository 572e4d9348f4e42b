/*
 * Robolectric tests of the blur editor. open() puts a striped test picture in Globals.imgBitmap,
 * builds the activity and idles the main looper so the blur task's posted results reach the views;
 * shown() reads back the bitmap an ImageView displays. The tests check the five previews and which
 * blur becomes the overlay layer. They also check that the choice survives a reopen through the
 * MY_PREFS_NAME preferences, how the opacity bar maps to alpha, and the case of no picture.
 */
package brasalia.dslrcameraeffect.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

/**
 * The blur editor opened as the crop screen opens it: the cropped picture in Globals.imgBitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsActivityTest {
    /**
     * Thumbnail views in order; the tests treat index 2 as the Gaussian glass blur and index 4
     * (img55) as the pixel blur.
     */
    private static final int[] PREVIEWS = {R.id.img11, R.id.img22, R.id.img33, R.id.img44, R.id.img55};

    @Before
    public void runBlurTaskInline() {
        // LongOperation's background work runs inside execute(); its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A picture with edges and colours everywhere, so every blur changes it. */
    private static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        for (int i = 0; i < 12; i++) {
            // Each 20 px stripe differs in every channel from its neighbour; for example stripe 3
            // is rgb(60, 195, 255) and stripe 4 is rgb(80, 175, 0). The white circle adds curved
            // edges.
            p.setColor(Color.rgb(i * 20, 255 - i * 20, (i % 2) * 255));
            c.drawRect(i * 20, 0, i * 20 + 20, 180, p);
        }
        p.setColor(Color.WHITE);
        c.drawCircle(60, 60, 30, p);
        return b;
    }

    private static EffectsActivity open() {
        Globals.imgBitmap = picture();
        EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        // Runs the result that the inline blur task posted, so the previews and the overlay are
        // filled before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap shown(EffectsActivity activity, int id) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void opensOnThePictureWithFiveDistinctBlurPreviewsAndTheGlassLayer() {
        EffectsActivity activity = open();

        Bitmap original = shown(activity, R.id.imageView);
        // The picture is shown at the width laid out for complete_image.
        assertEquals(activity.findViewById(R.id.complete_image).getLayoutParams().width, original.getWidth());
        Bitmap[] previews = new Bitmap[PREVIEWS.length];
        for (int i = 0; i < PREVIEWS.length; i++) {
            previews[i] = shown(activity, PREVIEWS[i]);
            // sameAs compares size and pixels, so each preview must differ from the original and
            // from every earlier preview.
            assertFalse(previews[i].sameAs(original));
            for (int j = 0; j < i; j++) {
                assertFalse(previews[i].sameAs(previews[j]));
            }
        }
        // No saved choice: the Gaussian ("glass") blur is the layer and its bar is shown.
        assertEquals(previews[2].getPixel(0, 0), shown(activity, R.id.overlay_image).getPixel(0, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_line).getVisibility());
    }

    @Test
    public void tappingAThumbnailMakesItTheLayerAndReopeningRestoresIt() {
        EffectsActivity activity = open();

        // imag_blur_pixl selects the pixel blur, and its bar replaces the line bar.
        activity.findViewById(R.id.imag_blur_pixl).performClick();

        assertEquals(shown(activity, R.id.img55).getPixel(0, 0), shown(activity, R.id.overlay_image).getPixel(0, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_pixcel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seek_line).getVisibility());
        SharedPreferences prefs = activity.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        assertEquals("yes", prefs.getString("pixl", ""));

        // A fresh activity reads the saved choice back: the pixel bar shows, and glass is stored
        // as no.
        EffectsActivity reopened = open();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.seek_pixcel).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.seek_line).getVisibility());
        assertEquals("no", prefs.getString("glass", ""));
        assertEquals(shown(reopened, R.id.img55).getPixel(0, 0), shown(reopened, R.id.overlay_image).getPixel(0, 0));
    }

    @Test
    public void opacityBarsSetTheLayerAlphaFromOneTo255() {
        EffectsActivity activity = open();
        SeekBar bar = activity.findViewById(R.id.seek_line);
        ImageView overlay = activity.findViewById(R.id.overlay_image);

        bar.setProgress(0);
        // Alpha is progress + 1: 0 gives 1, 254 gives 255 and, below, 99 gives 100.
        assertEquals(1, overlay.getImageAlpha());
        bar.setProgress(254);
        assertEquals(255, overlay.getImageAlpha());

        // In paint-focus mode the overlay is hidden and the eraser view takes the alpha.
        activity.findViewById(R.id.layErase).performClick();
        bar.setProgress(99);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(100, ((ImageView) activity.findViewById(R.id.drawEraserView)).getImageAlpha());
    }

    @Test
    public void withoutAPictureTheEditorSaysSoAndCloses() {
        // Without a picture, the editor shows the picUpImg text as a toast and finishes during
        // setup.
        Globals.imgBitmap = null;
        EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();

        assertEquals(activity.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
