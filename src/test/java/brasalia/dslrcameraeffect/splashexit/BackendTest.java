/*
 * Base of the backend-driven screen tests. Before each test, a BackendServer starts and the
 * Globals service and category URLs point at it. AppId is set and every shared list starts empty.
 * After each test, the server stops. splashOnline runs the splash online until all six lists hold
 * their backend counts. connectivityChanged triggers a load and goOffline makes the next one use
 * the cache. waitFor, items, name and nextViewed read the results.
 */
package brasalia.dslrcameraeffect.splashexit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.activity.SplashActivity;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

/** Base of the screen tests: the backend replacement runs, the app points at it, the shared lists start empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /**
     * Subclasses stop it early so that requests fail or the app must fall back to its cache.
     */
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer();
        Globals.strURL = server.serviceUrl();
        Globals.strURLCategory = server.categoryUrl();
        // This AppId gets answers with status true; SplashActivityTest switches to another value
        // to get a false status.
        Globals.AppId = "YOUR_APP_ID";
        clearLists();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected static void clearLists() {
        // New empty lists mean any count read later comes only from loads made in this test.
        Globals.splashAppLists = new ArrayList<>();
        Globals.exitAppLists = new ArrayList<>();
        Globals.serverCategoryArrayList = new ArrayList<>();
        Globals.featureAppListArrayList = new ArrayList<>();
        Globals.topAppListArrayList = new ArrayList<>();
        Globals.newlaunchingAppListArrayList = new ArrayList<>();
        Globals.categoryAppListArrayList = new ArrayList<>();
    }

    /** The splash launched online, once every list has come from the backend. */
    protected static SplashActivity splashOnline() throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        connectivityChanged(activity);
        // These are the counts the backend serves: 8 splash, 4 exit, 3 categories, and 4 each of
        // featured, top and new launches.
        waitFor(() -> Globals.splashAppLists.size() == 8 && Globals.exitAppLists.size() == 4
                && Globals.serverCategoryArrayList.size() == 3 && Globals.featureAppListArrayList.size() == 4
                && Globals.topAppListArrayList.size() == 4 && Globals.newlaunchingAppListArrayList.size() == 4);
        return activity;
    }

    /** Sends the connectivity broadcast that Android gives a newly registered receiver. */
    protected static void connectivityChanged(Activity activity) {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receiver on the main looper before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void goOffline() {
        // With no active network, the app takes the offline path and uses its cached answers.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, where Volley answers, until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms gives at most 10 s. If the condition still fails after that, the
        // assert below fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The item views of a RecyclerView, row by row. */
    protected static List<View> items(View recycler) {
        List<View> items = new ArrayList<>();
        // Each child of the recycler is taken as a row group of item cells. A layout of two rows
        // of two yields r0c0, r0c1, r1c0, r1c1.
        for (int row = 0; row < ((ViewGroup) recycler).getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) ((ViewGroup) recycler).getChildAt(row);
            for (int i = 0; i < cells.getChildCount(); i++) {
                items.add(cells.getChildAt(i));
            }
        }
        return items;
    }

    protected static String name(View item) {
        // An item's shown name is the text of its appname view.
        return ((TextView) item.findViewById(R.id.appname)).getText().toString();
    }

    protected static String nextViewed(Activity activity) {
        // Consumes the next started intent and returns its data, the address the click opened.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }
}
