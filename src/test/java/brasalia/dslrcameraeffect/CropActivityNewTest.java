/*
 * Robolectric tests of the crop screen, driven through its views. Each test puts a picture in
 * Globals.imgBitmap before building the screen, then clicks the ratio, rotate or done buttons or
 * drags on the crop view. It reads the crop back from Globals.imgBitmap after done() has let the
 * main looper deliver the save task's result. Native graphics mode gives the bitmaps real pixels,
 * so sizes and colours can be checked.
 */
package brasalia.dslrcameraeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;

import brasalia.dslrcameraeffect.blureffects.EffectsActivity;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityNewTest {

    private Bitmap picture;
    private CropActivityNew activity;

    @Before
    public void setUp() {
        // The save task runs in place; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        picture = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
        // The single red corner pixel shows where the original top-left ends up after a rotation.
        picture.setPixel(0, 0, Color.RED);
        // This is set before the activity is built, and showsThePictureAndCancelCloses expects
        // this very bitmap in the crop view.
        Globals.imgBitmap = picture;
        activity = Robolectric.buildActivity(CropActivityNew.class).setup().get();
    }

    private Bitmap done() {
        activity.findViewById(R.id.buttonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Globals.imgBitmap;
    }

    @Test
    public void showsThePictureAndCancelCloses() {
        ImageView crop = activity.findViewById(R.id.cropImageView);
        assertSame(picture, ((BitmapDrawable) crop.getDrawable()).getBitmap());
        activity.findViewById(R.id.buttonCancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachRatioSelectsItselfAloneAndCropsToIt() {
        int[] options = {R.id.lll_free, R.id.lll_Original, R.id.lll_1_1, R.id.lll_3_4, R.id.lll_4_3,
                R.id.lll_4_6, R.id.lll_6_4, R.id.lll_9_16, R.id.lll_16_9};
        int[] icons = {R.id.ll_free, R.id.ll_Original, R.id.ll_1_1, R.id.ll_3_4, R.id.ll_4_3,
                R.id.ll_4_6, R.id.ll_6_4, R.id.ll_9_16, R.id.ll_16_9};
        int[] labels = {R.id.tv_free, R.id.tv_Original, R.id.tv_1_1, R.id.tv_3_4, R.id.tv_4_3,
                R.id.tv_4_6, R.id.tv_6_4, R.id.tv_9_16, R.id.tv_16_9};
        // Each entry is the largest frame of that ratio inside 500 x 300, rounded. For 3:4 the
        // width is 300 * 3 / 4 = 225, and for 9:16 it is 168.75, which rounds to 169. For 16:9 the
        // frame is 500 wide by 281.25, so 281. Free and original keep the whole picture.
        int[][] sizes = {{500, 300}, {500, 300}, {300, 300}, {225, 300}, {400, 300},
                {200, 300}, {450, 300}, {169, 300}, {500, 281}};
        int black = activity.getResources().getColor(R.color.black);
        for (int i = 0; i < options.length; i++) {
            activity.findViewById(options[i]).performClick();
            for (int j = 0; j < options.length; j++) {
                ImageView icon = activity.findViewById(icons[j]);
                TextView label = activity.findViewById(labels[j]);
                // Exactly one option looks selected: only the clicked one has a colour filter on
                // its icon and a black label.
                assertEquals(i == j, icon.getColorFilter() != null);
                assertEquals(i == j, label.getCurrentTextColor() == black);
            }
            Bitmap out = done();
            assertEquals(sizes[i][0] + "x" + sizes[i][1], out.getWidth() + "x" + out.getHeight());
        }
    }

    @Test
    public void rotateTurnsThePicture() {
        activity.findViewById(R.id.buttonRotateRight).performClick();
        // Turning right makes the 500 x 300 picture 300 x 500 and carries its top-left pixel to
        // the top-right corner, at x = 299.
        Bitmap right = done();
        assertEquals(300, right.getWidth());
        assertEquals(Color.RED, right.getPixel(299, 0));
        // The turn carries over past done(), so two left turns after the right one make one net
        // left turn. That puts the pixel at the bottom-left, at y = 499.
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap left = done();
        assertEquals(300, left.getWidth());
        assertEquals(Color.RED, left.getPixel(0, 499));
    }

    /** A finger put down at the first picture point and moved to the second, on the crop view. */
    private void drag(float x0, float y0, float x1, float y1) {
        ImageView crop = activity.findViewById(R.id.cropImageView);
        float[] p = {x0, y0, x1, y1};
        // Maps picture points to view points; the padding is added because the image matrix is
        // relative to the content area.
        crop.getImageMatrix().mapPoints(p);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // The down event uses the first point, and the move and up events use the second.
            int at = i == 0 ? 0 : 2;
            crop.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], p[at] + crop.getPaddingLeft(), p[at + 1] + crop.getPaddingTop(), 0));
        }
    }

    @Test
    public void dragMovesAndCornerResizesTheFrame() {
        // left half red, right half green, blue in the top right 150 x 150
        picture.eraseColor(Color.RED);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(250, 0, 500, 300, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(350, 0, 500, 150, paint);
        activity.findViewById(R.id.lll_1_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 1:1 frame starts centred at x 100..400. Dragging its centre by +200, -100 is clamped
        // by the picture edges to x 200..500, y 0..300, so output x 0, 60 and 160 fall in red,
        // green and blue.
        drag(250, 150, 450, 50);
        Bitmap moved = done();
        assertEquals(300, moved.getWidth());
        assertEquals(Color.RED, moved.getPixel(0, 299));
        assertEquals(Color.GREEN, moved.getPixel(60, 299));
        assertEquals(Color.BLUE, moved.getPixel(160, 0));
        // Pulling the frame's bottom-left corner from (200, 300) to (350, 100) leaves a 150 x 150
        // square at x 350..500, y 0..150, which is all blue.
        drag(200, 300, 350, 100);
        Bitmap corner = done();
        assertEquals("150x150", corner.getWidth() + "x" + corner.getHeight());
        assertEquals(Color.BLUE, corner.getPixel(0, 149));
        assertEquals(Color.BLUE, corner.getPixel(149, 0));
    }

    @Test
    public void doneSavesSmallCopyAndOpensEffects() throws Exception {
        Globals.imgBitmap = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(CropActivityNew.class).setup().get();
        activity.findViewById(R.id.lll_1_1).performClick();
        // On a 1000 x 600 picture the 1:1 crop in memory is 600 wide. The file written decodes,
        // bounds only, as 480 x 480.
        assertEquals(600, done().getWidth());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(new File(activity.getFilesDir(), "temp/tempPic.jpg"))) {
            BitmapFactory.decodeStream(in, null, o);
        }
        assertEquals("480x480", o.outWidth + "x" + o.outHeight);
        // Done then starts the effects editor.
        assertEquals(EffectsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
