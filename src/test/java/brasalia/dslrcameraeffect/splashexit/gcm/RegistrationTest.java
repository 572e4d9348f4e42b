/*
 * Checks token registration against a local BackendServer. Each test points the static
 * Globals.strURL at the server. The @After step stops the server and restores the URL captured
 * when the test object was made, because the static value would otherwise carry into later tests.
 * register runs the RegistrationIntentService that was started. The backend's answer comes back
 * off the test thread, so register then polls up to 100 times at 50 ms (about 5 s), running the
 * main looper each time, until the service stops itself.
 */
package brasalia.dslrcameraeffect.splashexit.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import backend.BackendServer;
import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.activity.SplashActivity;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String appUrl = Globals.strURL;
    private BackendServer server;

    @After
    public void stopServer() {
        server.stop();
        Globals.strURL = appUrl;
    }

    /** Runs the started RegistrationIntentService until the backend's answer stops it. */
    private void register(Intent started) throws Exception {
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        IntentServiceController<RegistrationIntentService> controller = Robolectric.buildIntentService(RegistrationIntentService.class, started);
        controller.create().handleIntent();
        for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void tokenRefreshRegistersTokenOnce() throws Exception {
        server = new BackendServer();
        Globals.strURL = server.serviceUrl();
        PushNotificationTest.deliver(new Intent("com.google.android.gms.iid.InstanceID"));
        register(shadowOf(app).getNextStartedService());

        // After the server has answered, both flags must be set, and the server must hold exactly
        // one token: the one InstanceID gives for the app's sender id.
        assertTrue(Globals.getPrefBoolean(app, Globals.TOKEN));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Globals.SENT_TOKEN_TO_SERVER, false));
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        assertEquals(Collections.singletonList(token), server.tokens());

        PushNotificationTest.deliver(new Intent("com.google.android.gms.iid.InstanceID"));
        // A second token refresh, with the token already recorded, must start no service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void splashOnlineWithBackendDownLeavesTokenFalse() throws Exception {
        server = new BackendServer();
        // The server is stopped before use, so its URL reaches nothing and registration fails.
        server.stop();
        Globals.strURL = server.serviceUrl();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The connectivity broadcast is what makes the splash screen start registration, and
        // idling the main looper delivers it.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        register(shadowOf(app).getNextStartedService());

        assertFalse(Globals.getPrefBoolean(app, Globals.TOKEN));
    }
}
