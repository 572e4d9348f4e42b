/*
 * Tests the start screen: picking a picture through an ACTION_PICK result, listing saved creations
 * from a folder on external storage, and sharing or deleting a listed file. setUp clears
 * Globals.imgBitmap and makes the folder, so each test starts with no picture and a place to write
 * files. pickResult clicks the pick button, checks the pick intent, writes the given bytes to a
 * cache file and feeds back its file URI as an OK result. Tests then check which screen started,
 * the global picture and any toast.
 */
package brasalia.dslrcameraeffect.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import brasalia.dslrcameraeffect.CropActivityNew;
import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.activity.ShareActivity;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The screen lists saved pictures from this folder under the external storage directory; the
     * tests place files here.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "2131492896");

    @Before
    public void setUp() {
        Globals.imgBitmap = null;
        folder.mkdirs();
    }

    private static File write(File file, byte[] bytes) throws Exception {
        // try-with-resources closes the stream, so the bytes are on disk before the activity reads
        // the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private MainActivity pickResult(byte[] picture) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.btnPickPhoto).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File f = write(new File(a.getCacheDir(), "picked"), picture);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return a;
    }

    @Test
    public void pickedPictureGoesToCropScreen() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A blank 30x20 PNG must decode into Globals.imgBitmap at the same size and open the crop
        // screen.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MainActivity a = pickResult(png.toByteArray());
        assertEquals(CropActivityNew.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, Globals.imgBitmap.getWidth());
        assertEquals(20, Globals.imgBitmap.getHeight());
    }

    @Test
    public void undecodablePictureToastsAndStays() throws Exception {
        // Bytes that are not an image must give a toast, start nothing, leave imgBitmap null and
        // keep the screen open.
        MainActivity a = pickResult("not a picture".getBytes());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(Globals.imgBitmap);
        assertFalse(a.isFinishing());
    }

    @Test
    public void creationsListShowsSavedPicturesOnceAndOpensOne() throws Exception {
        // A 2000-byte file is listed and a 100-byte one is not, so only one entry appears. Pausing
        // and resuming must not add that entry a second time.
        File saved = write(new File(folder, "a.png"), new byte[2000]);
        write(new File(folder, "tiny.png"), new byte[100]);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().resume();
        assertEquals(1, Globals.IMAGEALLARY.size());
        c.get().findViewById(R.id.iv_creationimage).performClick();
        // Clicking the entry stores its path in Globals.url and opens the share screen.
        assertEquals(saved.getPath(), Globals.url);
        assertEquals(ShareActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheFile() throws Exception {
        File saved = write(new File(folder, "a.png"), new byte[2000]);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.imgShare).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, which holds the file's URI
        // as the stream.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesFileAndRow() throws Exception {
        File saved = write(new File(folder, "a.png"), new byte[2000]);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.imgDelete).performClick();
        // Delete removes the file from disk and the row view from the screen.
        assertFalse(saved.exists());
        assertNull(a.findViewById(R.id.iv_creationimage));
    }
}
