/*
 * Drives the app's push handling end to end under Robolectric. push puts a priority, an apps JSON
 * string and a delay into a push intent, and deliver starts whichever service the manifest
 * resolves for that intent. A high-priority push must post one notification per app, numbered from
 * the service's static counter. Any other priority must store the apps in the GCMList preference
 * and show only the first, at id 0. tap fires a notification's content intent and runs
 * NotificationService, and the link comes from the activity that service starts; after a tap on a
 * queued item, an alarm brings up the next app.
 */
package brasalia.dslrcameraeffect.splashexit.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Before
    public void freshProcess() {
        // The service keeps its counter and list in static fields, which outlive a single test in
        // this JVM, so each test first restores the values a new process would start with. The
        // counter's 1 is why the first test expects ids 1 and 2.
        MyGcmListenerService.notificationCount = 1;
        MyGcmListenerService.listGcmModels = new ArrayList<>();
    }

    private void push(String priority, String apps) throws Exception {
        Bundle data = new Bundle();
        data.putString("priority", priority);
        data.putString("apps", apps);
        // This is the delay in milliseconds that the queued test later expects between a tap and
        // the next alarm: 60000, checked to within 5000 ms.
        data.putString("militime", "60000");
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "/topics/global").putExtras(data));
    }

    /** Starts the service that the manifest resolves for intent, as Google's push service does. */
    static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo service = app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0);
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    private static String apps(String... names) throws Exception {
        JSONArray array = new JSONArray();
        for (String name : names) {
            // Each entry's message is "Try " plus its name, which assertShows reads back. The icon
            // URLs name the local machine, so no outside host is contacted.
            array.put(new JSONObject().put("app_name", name).put("message", "Try " + name)
                    .put("icon_url", "http://127.0.0.1:1/" + name + ".png").put("banner_url", name + ".png")
                    .put("play_link", "market://details?id=" + name));
        }
        return array.toString();
    }

    private void assertShows(int id, String name) {
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so that the
        // texts it would show can be read.
        View view = notifications.getNotification(id).contentView.apply(app, new FrameLayout(app));
        assertEquals(name, ((TextView) view.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Try " + name, ((TextView) view.findViewById(R.id.txtAppDescription)).getText().toString());
    }

    /** Sends the notification's PendingIntent and runs the service it starts; returns the opened link. */
    private Uri tap(int id) throws Exception {
        Notification notification = notifications.getNotification(id);
        notification.contentIntent.send();
        // Sending the content intent only records a service start. This line pops that intent and
        // runs the service by hand, and the service in turn starts the activity whose data is
        // returned.
        Robolectric.buildIntentService(NotificationService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        return shadowOf(app).getNextStartedActivity().getData();
    }

    private int queued() throws Exception {
        // Counts the apps still waiting in the queue, which is stored as a JSON array string.
        return new JSONArray(Globals.getPrefString(app, "GCMList")).length();
    }

    @Test
    public void highPushPostsEveryAppAndTapOpensItsLink() throws Exception {
        push("high", apps("Alpha", "Beta"));
        assertEquals(2, notifications.size());
        assertShows(1, "Alpha");
        assertShows(2, "Beta");
        // Tapping notification 2 must cancel that notification and leave notification 1 posted.
        assertEquals(Uri.parse("market://details?id=Beta"), tap(2));
        assertNull(notifications.getNotification(2));
        assertNotNull(notifications.getNotification(1));
    }

    @Test
    public void otherPushQueuesAppsAndShowsThemOneByOne() throws Exception {
        push("normal", apps("Alpha", "Beta"));
        assertEquals(1, notifications.size());
        assertShows(0, "Alpha");
        assertEquals(2, queued());

        long tappedAt = System.currentTimeMillis();
        assertEquals(Uri.parse("market://details?id=Alpha"), tap(0));
        assertEquals(1, queued());
        assertEquals(0, notifications.size());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(Math.abs(alarm.triggerAtTime - tappedAt - 60000) < 5000);

        alarms.fireAlarm(alarm);
        // Running the main looper lets whatever the fired alarm sent be handled before the next
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(NotificationService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        assertShows(0, "Beta");

        assertEquals(Uri.parse("market://details?id=Beta"), tap(0));
        assertEquals(0, queued());
        assertEquals(0, notifications.size());
    }

    @Test
    public void alarmOrTapWithNothingQueuedPostsAndOpensNothing() {
        Robolectric.buildIntentService(NotificationService.class, new Intent(app, NotificationService.class).putExtra("isSend", true)).create().handleIntent();
        Robolectric.buildIntentService(NotificationService.class, new Intent(app, NotificationService.class)).create().handleIntent();
        assertEquals(0, notifications.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushWithoutAppsArrayPostsNothing() throws Exception {
        // The apps value here is a JSON object, not an array, and neither priority may post
        // anything from it.
        push("high", "{\"app_name\":\"Alpha\"}");
        push("normal", "{\"app_name\":\"Alpha\"}");
        assertEquals(0, notifications.size());
    }
}
