/*
 * Tests the blur editor with Robolectric and native graphics, reading real pixels. open() builds a
 * two-colour picture in Globals.imgBitmap, starts EffectsActivity and lets its start-up blur work
 * run. It then swaps glassBitmap for plain blue and clicks the glass-blur button so that layer is
 * used. Each test acts through clicks and touch strokes, then samples composed(), which draws
 * completePicture into a fresh bitmap, using assertColor's tolerance. save() clicks done, waits
 * for the save thread, checks request code 3 and decodes the file at Globals.url. After any action
 * that posts work, settle() must drain the looper, or the pixels read predate the action.
 */
package brasalia.dslrcameraeffect.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.activity.ShareActivity;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

/**
 * The editor opened on a 200x100 picture, red left half and green right half (shown at 320x160),
 * with a plain blue layer chosen as the blur, so a pixel of the composed picture tells whether blur
 * (blue) or the sharp picture (red, green) shows there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsToolsTest {
    /**
     * The channels tell the layers apart: red and green can only come from the sharp picture, blue
     * only from the blur layer.
     */
    static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE;
    /**
     * A new editor is built by open() before each test, so no state carries over between tests.
     */
    EffectsActivity a;
    /**
     * Holds the intent that save() found for the share screen; it stays null until a test calls
     * save().
     */
    Intent started;

    @Before
    public void open() {
        // The picture is 200 wide and shown 320 wide, a factor of 1.6. The red/green split at
        // source x=100 therefore lands at x=160 of the composed view.
        Bitmap pic = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        pic.eraseColor(RED);
        Paint green = new Paint();
        green.setColor(GREEN);
        new Canvas(pic).drawRect(100, 0, 200, 100, green);
        // The editor reads its input picture from this global. url is cleared so tests can check
        // that it stays null when nothing is saved.
        Globals.imgBitmap = pic;
        Globals.url = null;
        // LongOperation's blur work runs inside execute(), its result when the looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        // One settle round with a 100 ms pause lets the start-up work finish before the blur layer
        // is replaced below.
        settle(1);
        // The blur layer matches the 320x160 displayed size and is plain blue, so any blue pixel
        // in composed() comes from it.
        a.glassBitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        a.glassBitmap.eraseColor(BLUE);
        click(R.id.imag_blur_glassrine);
    }

    /**
     * Each round drains the main looper and then sleeps 100 ms, so background threads get time to
     * post their results. The final idle runs whatever they posted. settle(0) only drains what is
     * already queued.
     */
    void settle(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        // settle(0) runs whatever the click posted before the test reads views or pixels.
        a.findViewById(id).performClick();
        settle(0);
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void stroke(View v, float... xy) {
        // Coordinates come in x,y pairs, and an odd trailing value is ignored. Event times rise as
        // 0..n. For example, stroke(v, 160,80, 110,80, 60,80) sends DOWN(160,80), MOVE(110,80),
        // MOVE(60,80), then UP at (60,80) with time 3.
        int n = xy.length / 2;
        for (int i = 0; i < n; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[2 * i], xy[2 * i + 1], 0));
        }
        // The lift repeats the last point, so a stroke needs at least one pair.
        v.dispatchTouchEvent(MotionEvent.obtain(0, n, MotionEvent.ACTION_UP, xy[2 * n - 2], xy[2 * n - 1], 0));
    }

    /**
     * The view is drawn at its laid-out size, overlays included. That is why outline and handle
     * pixels can show up as white here.
     */
    Bitmap composed() {
        View v = a.completePicture;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void assertColor(int expected, int actual) {
        // d sums the absolute red, green and blue differences and ignores alpha. For example, blue
        // 0000ff against 1010e0 gives 16+16+31=63, which passes because it is under 90.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), d < 90);
    }

    @Test
    public void circleDragMovesTheClearSpot() {
        // Before the drag, the clear spot covers (150,80), where the sharp picture shows red
        // because 150/1.6 is about 94, left of the split. (40,80) is still blurred.
        Bitmap before = composed();
        assertColor(RED, before.getPixel(150, 80));
        assertColor(BLUE, before.getPixel(40, 80));
        // The stroke starts at the view centre and moves 100 px left. This carries the clear spot
        // from (150,80) to around (40,80), while the far corner stays blurred.
        stroke(a.myDrawView, 160, 80, 110, 80, 60, 80);
        Bitmap after = composed();
        assertColor(RED, after.getPixel(40, 80));
        assertColor(BLUE, after.getPixel(150, 80));
        assertColor(BLUE, after.getPixel(300, 10));
    }

    @Test
    public void bandDragMovesTheClearBand() {
        // In band mode the clear band runs across the middle row (y=80) and the top edge is
        // blurred; dragging 60 px up moves the band to the top.
        click(R.id.layRect);
        Bitmap before = composed();
        assertColor(RED, before.getPixel(40, 80));
        assertColor(BLUE, before.getPixel(40, 5));
        stroke(a.myRectView, 160, 80, 160, 20);
        Bitmap after = composed();
        assertColor(RED, after.getPixel(40, 5));
        assertColor(BLUE, after.getPixel(40, 150));
    }

    @Test
    public void eraserStrokeShowsTheSharpPicture() {
        click(R.id.layErase);
        // (60,80) starts blurred; the 20..100 stroke along y=80 must reveal the sharp red there,
        // while y=30, 50 px away, stays blue.
        assertColor(BLUE, composed().getPixel(60, 80));
        stroke(a.myEraserView, 20, 80, 100, 80);
        Bitmap after = composed();
        // Only the red channel is checked, because the stroke's edge may mix some blue in.
        assertTrue(Color.red(after.getPixel(60, 80)) > 150);
        assertColor(BLUE, after.getPixel(60, 30));
        ((SeekBar) a.findViewById(R.id.mask_seek)).setProgress(0);
        stroke(a.myEraserView, 20, 20, 100, 20);
        assertEquals(RED, composed().getPixel(60, 26));
    }

    @Test
    public void blurEraserStrokePaintsBlur() {
        // The blur eraser works the other way round: it paints blur back over the sharp green
        // half.
        click(R.id.layBlurErase);
        assertColor(GREEN, composed().getPixel(250, 80));
        stroke(a.myBlurEraserView, 200, 80, 300, 80);
        Bitmap after = composed();
        assertTrue(Color.blue(after.getPixel(250, 80)) > 150);
        assertColor(GREEN, after.getPixel(250, 30));
        ((SeekBar) a.findViewById(R.id.mask_seek1)).setProgress(0);
        stroke(a.myBlurEraserView, 200, 20, 300, 20);
        assertEquals(BLUE, composed().getPixel(250, 26));
    }

    @Test
    public void undoAndRedoStepThroughStrokesAndShowCounts() {
        click(R.id.layErase);
        stroke(a.myEraserView, 20, 80, 100, 80);
        stroke(a.myEraserView, 20, 20, 100, 20);
        // Each stroke adds one step to the undo count shown in txt_undo.
        assertEquals("2", a.txt_undo.getText().toString());
        click(R.id.undo);
        // Undo and redo get three settle rounds, about 300 ms, before the counts and pixels are
        // read.
        settle(3);
        assertEquals("1", a.txt_undo.getText().toString());
        assertEquals("1", a.txt_redo.getText().toString());
        // Undoing the second stroke, along y=20, blurs (60,20) again; redo below reveals red there
        // once more.
        assertColor(BLUE, composed().getPixel(60, 20));
        click(R.id.redo);
        settle(3);
        assertEquals("2", a.txt_undo.getText().toString());
        assertEquals("0", a.txt_redo.getText().toString());
        assertTrue(Color.red(composed().getPixel(60, 20)) > 150);
    }

    @Test
    public void cutClearsInsideThenOutsideAnOutline() {
        click(R.id.layCute);
        stroke(a.myCutBlurView, 20, 20, 140, 20, 140, 140, 20, 140);
        // While drawn, the outline shows as a white line at its right edge, x=140.
        assertColor(Color.WHITE, composed().getPixel(140, 80));
        click(R.id.lay_cutInside);
        Bitmap inside = composed();
        // After cutting inside, no near-white outline pixel may remain anywhere in the view.
        assertNoOutline(inside);
        // Cut inside blurs only the area within the square (80,80). Pixels outside it, green at
        // (250,80) and red at (10,150), keep the sharp picture.
        assertColor(BLUE, inside.getPixel(80, 80));
        assertColor(GREEN, inside.getPixel(250, 80));
        assertColor(RED, inside.getPixel(10, 150));
        stroke(a.myCutBlurView, 200, 40, 300, 40, 300, 120, 200, 120);
        // Cut outside with the second square keeps (250,80) sharp and blurs (10,150), which lies
        // outside the square. Each cut adds one to txt_undo2.
        click(R.id.lay_cutOutside);
        Bitmap outside = composed();
        assertColor(GREEN, outside.getPixel(250, 80));
        assertColor(BLUE, outside.getPixel(10, 150));
        assertEquals("2", a.txt_undo2.getText().toString());
    }

    @Test
    public void cutModeSavesOnlyAfterTheCutAndWithoutItsOutline() {
        click(R.id.layCute);
        stroke(a.myCutBlurView, 20, 20, 140, 20, 140, 140, 20, 140);
        // Pressing done in cut mode before any cut only shows the txt_txtDialog7 hint; nothing is
        // saved and no screen starts.
        click(R.id.done);
        settle(15);
        assertEquals(a.getString(R.string.txt_txtDialog7),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_free)).getText().toString());
        assertNull(Globals.url);
        assertNull(shadowOf(a).getNextStartedActivity());

        click(R.id.lay_cutInside);
        Bitmap saved = save();
        // The saved file has blur just inside the square's edge at x=140 (135) and sharp red just
        // outside it (145), so no white outline line was written.
        assertColor(BLUE, saved.getPixel(135, 80));
        assertColor(RED, saved.getPixel(145, 80));
        // The saved cut mode must read 3 after the save.
        assertEquals(3, a.myCutBlurView.getMODE());
    }

    @Test
    public void doneSavesTheComposedPictureWithoutHandleAndOpensShare() {
        Bitmap shown = composed();
        // In the view, the handle shows white 65 px right of centre; the saved file has blur
        // there, so the handle is left out of it.
        assertColor(Color.WHITE, shown.getPixel(160 + 65, 80));
        Bitmap saved = save();
        assertColor(BLUE, saved.getPixel(160 + 65, 80));
        assertColor(BLUE, saved.getPixel(10, 10));
        assertColor(RED, saved.getPixel(145, 80));
        assertColor(GREEN, saved.getPixel(170, 80));
        // The saved picture has the width of the view, not the 200-pixel source.
        assertEquals(shown.getWidth(), saved.getWidth());

        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // The share screen built from the captured intent must show the saved picture; one pixel
        // is compared.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        Bitmap onScreen = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share)).getDrawable()).getBitmap();
        assertEquals(saved.getPixel(10, 10), onScreen.getPixel(10, 10));
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndOpensNoShare() throws Exception {
        save();
        File folder = new File(Globals.url).getParentFile();
        // Deleting the saved file and its folder, then creating a plain file under the folder's
        // name, makes the next write fail.
        assertTrue(new File(Globals.url).delete() && folder.delete() && folder.createNewFile());
        click(R.id.done);
        settle(15);
        // A failed save must show saveErr, clear Globals.url and start no share screen.
        assertEquals(a.getString(R.string.saveErr), ShadowToast.getTextOfLatestToast());
        assertNull(Globals.url);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void toolHintShowsUntilItsBoxIsTicked() {
        click(R.id.layBlurErase);
        Dialog first = ShadowDialog.getLatestDialog();
        // The first use of the blur-eraser tool shows the txt_txtDialog5 hint.
        assertEquals(a.getString(R.string.txt_txtDialog5), ((TextView) first.findViewById(R.id.txt_free)).getText().toString());
        first.findViewById(R.id.ok).performClick();
        click(R.id.layBlurErase);
        Dialog second = ShadowDialog.getLatestDialog();
        // Dismissing with OK without ticking the box means the next use builds a new dialog.
        assertNotSame(first, second);
        ((CheckBox) second.findViewById(R.id.ckBox_pblur)).setChecked(true);
        second.findViewById(R.id.ok).performClick();
        click(R.id.layBlurErase);
        // Once ckBox_pblur is ticked before OK, a later use shows no new dialog, so the latest one
        // is unchanged.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    static void assertNoOutline(Bitmap shown) {
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int c = shown.getPixel(x, y);
                // Any pixel with all three channels at 200 or above counts as outline. The failure
                // message gives its x,y.
                assertTrue(x + "," + y, Color.red(c) < 200 || Color.green(c) < 200 || Color.blue(c) < 200);
            }
        }
    }

    /** Done, then the wait the editor's save thread takes; returns the picture at Globals.url. */
    Bitmap save() {
        click(R.id.done);
        // Fifteen rounds, about 1.5 s, give the save thread time to write the file and post the
        // start of the share screen.
        settle(15);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // Consumes the started intent, which must carry request code 3. decodeFile returns null if
        // no file was written at Globals.url.
        assertEquals(3, next.requestCode);
        started = next.intent;
        return BitmapFactory.decodeFile(Globals.url);
    }
}
