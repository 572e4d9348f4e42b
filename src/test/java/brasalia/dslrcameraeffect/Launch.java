package brasalia.dslrcameraeffect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import brasalia.dslrcameraeffect.splashexit.activity.SplashActivity;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

/**
 * The start: does Android's part of launching the app (`mvn test -Dtest=Launch`), kept out of the
 * default test run. It runs the backend replacement and points the app at it, launches SplashActivity
 * as the launcher does, sends the connectivity broadcast that Android gives a newly registered
 * receiver, lets the main looper run and writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        BackendServer backend = new BackendServer();
        // Set before setup() so any request made while the activity starts goes to the local
        // backend.
        Globals.strURL = backend.serviceUrl();
        Globals.strURLCategory = backend.categoryUrl();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // About 3 s: each idle handles what the backend's replies have posted to the main thread
        // meanwhile.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // Needs a laid-out window: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the icons' fade-in; the one written is drawn after it has run.
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, which under Maven is the project folder.
        File png = new File("target/launch.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
        backend.stop();
    }
}
