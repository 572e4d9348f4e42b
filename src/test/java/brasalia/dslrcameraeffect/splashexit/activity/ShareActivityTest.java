package brasalia.dslrcameraeffect.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.blureffects.MainActivity;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    ShareActivity share;

    @Before
    public void open() {
        // Set before the screen is built. The file is never created, since only its path is
        // compared with the sent URI.
        Globals.url = "/sdcard/2131492896/20240101_120000.png";
        share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void shareSendsTheSavedFile() {
        share.findViewById(R.id.share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream must be the file URI of the very path in Globals.url.
        assertEquals(Uri.fromFile(new File(Globals.url)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeOpensTheMainScreen() {
        share.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
