/*
 * Tests the exit screen. It opens from the online splash's back press and shows the exit list plus
 * new launches whose tiles open store pages. It loads the exit list only after a connectivity
 * broadcast, from the backend online and from the cache offline. Its receiver exists only while
 * resumed, and Yes and No both finish it.
 */
package brasalia.dslrcameraeffect.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.BackendTest;

public class ExitActivityTest extends BackendTest {

    @Test
    public void showsExitListAndNewLaunchesWhoseTilesOpenTheStore() throws Exception {
        SplashActivity splash = splashOnline();
        splash.onBackPressed();
        // Back on the splash starts the exit screen for a result; that same intent builds the
        // screen here.
        Intent intent = shadowOf(splash).getNextStartedActivityForResult().intent;
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        assertEquals("Quick Scanner", name(items(exit.findViewById(R.id.exit_recycle_view)).get(0)));
        List<View> launches = items(exit.findViewById(R.id.newlaunching_recycle_view));
        assertEquals(4, launches.size());
        launches.get(1).performClick();
        assertEquals("market://details?id=com.example.faceswap", nextViewed(exit));
    }

    @Test
    public void exitListComesFromTheBackendOnlineAndFromTheCacheOffline() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        View grid = exit.findViewById(R.id.exit_recycle_view);
        // Nothing shows before the broadcast; the list fills only when connectivity is reported.
        assertEquals(0, items(grid).size());
        connectivityChanged(exit);
        waitFor(() -> items(grid).size() == 4);
        // The server is stopped, the lists are cleared and the device goes offline, so the fourth
        // name can only come from the cache the first load saved.
        server.stop();
        clearLists();
        goOffline();
        ExitActivity offline = Robolectric.buildActivity(ExitActivity.class).setup().get();
        connectivityChanged(offline);
        assertEquals("Color Picker", name(items(offline.findViewById(R.id.exit_recycle_view)).get(3)));
    }

    @Test
    public void yesLeavesNoReturnsAndTheReceiverFollowsResumeAndPause() {
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).setup();
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // While resumed, exactly one receiver listens for connectivity changes; pausing must
        // remove it.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connectivity).size());
        controller.pause();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connectivity).isEmpty());
        controller.get().findViewById(R.id.btnYes).performClick();
        assertTrue(controller.get().isFinishing());
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class).setup().get();
        no.findViewById(R.id.btnNo).performClick();
        // No finishes the screen just as Yes does.
        assertTrue(no.isFinishing());
    }
}
