/*
 * Handles taps on the push notifications and shows queued apps. A start with "isSend" true reloads
 * the queue saved under "GCMList" and shows its head as notification 0. Otherwise the "priority"
 * extra decides what happens. With 0, the head's link is opened, the head is removed and saved,
 * and if entries remain an alarm is set from the new head's militime. Any other value cancels that
 * notification and opens the intent's own "playlink". The queue lives in
 * MyGcmListenerService.listGcmModels.
 */
package brasalia.dslrcameraeffect.splashexit.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

public class NotificationService extends IntentService {
    private AlarmManager manager;
    private MyBroadcastReceiver myBroadcastReceiver;

    public NotificationService() {
        super("NotificationService");
    }

    public static Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Replaces the shared static queue with the stored JSON. A missing or empty preference leaves
     * the in-memory queue as it is.
     */
    private void getGCMList() {
        Gson gson = new Gson();
        String json = Globals.getPrefString(NotificationService.this, "GCMList");
        if (json != null && !json.isEmpty()) {
            MyGcmListenerService.listGcmModels = new ArrayList<GCMModel>();
            GCMModel[] tasks = gson.fromJson(json, GCMModel[].class);
            List<GCMModel> list = Arrays.asList(tasks);
            // The fixed-size list from Arrays.asList is copied into an ArrayList, because the
            // fixed-size list would throw on the remove(0) done after a tap.
            ArrayList<GCMModel> arrayList = new ArrayList<GCMModel>(list);
            MyGcmListenerService.listGcmModels.addAll(arrayList);
        }
    }

    private void saveList() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(MyGcmListenerService.listGcmModels);
        Globals.setPrefString(NotificationService.this, "GCMList", jsonString);
    }

    private void sendNotification(GCMModel gcmModel) {
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification);
        remoteViews.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(gcmModel.getIcon()));
        remoteViews.setTextViewText(R.id.txtAppName, gcmModel.getAppname());
        remoteViews.setTextViewText(R.id.txtAppDescription, gcmModel.getMessage());
        Intent intent = new Intent(this, NotificationService.class);
        // The content intent carries no extras. A tap therefore restarts this service with isSend
        // false and priority 0, the branch that opens and removes the queue head.
        PendingIntent pendingIntent = PendingIntent.getService(this, gcmModel.getPriority(), intent, PendingIntent.FLAG_ONE_SHOT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_bell_1).setTicker(getString(R.string.app_name)).setSound(alarmSound).setContentIntent(pendingIntent).setAutoCancel(false).setOngoing(true).setContent(remoteViews);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Always uses id 0, the id queued entries share. This replaces any queued notification
        // already shown and is what cancelNotification(0) removes.
        mNotifyMgr.notify(0, mBuilder.build());
    }

    /**
     * Schedules a one-time wake-up broadcast at now plus timeInMilis. The PendingIntent always has
     * the same action and request code 0, so setting it again replaces the earlier alarm rather
     * than adding a second one.
     */
    public void SetAlarm(long timeInMilis) {
        myBroadcastReceiver = new MyBroadcastReceiver(this);
        Intent intent = new Intent("brasalia.dslrcameraeffect.alarm.ACTION");
        PendingIntent senderIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + timeInMilis, senderIntent);
    }

    public void cancelNotification(int id) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getSystemService(ns);
        nMgr.cancel(id);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // isSend defaults to false, so taps from either kind of notification go to the
            // priority branch.
            boolean isSend = intent.getBooleanExtra("isSend", false);
            if (isSend) {
                getGCMList();
                if (MyGcmListenerService.listGcmModels != null && MyGcmListenerService.listGcmModels.size() > 0) {
                    sendNotification(MyGcmListenerService.listGcmModels.get(0));
                }
                stopSelf();
            } else {
                // Queued entries, and the extra-less intent from sendNotification, give 0 here.
                // High-priority entries carry their counter value, which is 1 or more.
                int priority = intent.getIntExtra("priority", 0);
                if (priority == 0) {
                    getGCMList();
                    if (MyGcmListenerService.listGcmModels.size() > 0) {
                        Intent ni = new Intent(Intent.ACTION_VIEW, Uri.parse(MyGcmListenerService.listGcmModels.get(0).getPlaylink()));
                        ni.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(ni);
                        MyGcmListenerService.listGcmModels.remove(0);
                        saveList();
                        cancelNotification(priority);
                        if (MyGcmListenerService.listGcmModels.size() > 0) {
                            // The new head's militime must be a decimal number of milliseconds, or
                            // parseLong throws. For example, "60000" sets the alarm one minute
                            // from now.
                            SetAlarm(Long.parseLong(MyGcmListenerService.listGcmModels.get(0).getMilitime()));
                            stopSelf();
                        } else {
                            cancelNotification(0);
                            stopSelf();
                        }
                    }
                    else {
                        cancelNotification(0);
                        stopSelf();
                    }

                } else {
                    // A high-priority entry is cancelled by its own id and opened from the link
                    // stored in this intent, without touching the queue.
                    cancelNotification(priority);
                    Intent ni = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("playlink")));
                    ni.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(ni);
                }
            }
        } else {
            stopSelf();
        }

    }

}
