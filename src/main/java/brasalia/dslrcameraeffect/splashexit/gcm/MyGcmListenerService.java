/*
 * Turns incoming push messages into custom notifications, one per entry in the message's "apps"
 * JSON array. A "priority" of "high" shows every entry at once, each under its own id taken from
 * notificationCount. Any other priority appends the entries to the static listGcmModels queue,
 * saves the queue as JSON, and shows an entry only if it starts an empty queue.
 * NotificationService handles the taps, using the same queue. Messages with no "priority" are
 * ignored.
 */
package brasalia.dslrcameraeffect.splashexit.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

public class MyGcmListenerService extends GcmListenerService {
    /**
     * The next notification id for high-priority entries. It starts at 1, which keeps those ids
     * clear of 0, the id shared by queued entries. Because it is static, it keeps counting across
     * messages while the process lives.
     */
    public static int notificationCount = 1;
    /**
     * Queue of pending low-priority entries, shared with NotificationService. That service reloads
     * it from "GCMList" and removes its head after a tap.
     */
    public static ArrayList<GCMModel> listGcmModels = new ArrayList<>();

    /**
     * Downloads and decodes an image on the calling thread. Any IOException, including a malformed
     * URL, yields null, as does a stream BitmapFactory cannot decode.
     */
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
     * Writes the whole in-memory queue as one JSON array under "GCMList", replacing what was
     * stored before.
     */
    private void saveList() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(listGcmModels);
        Globals.setPrefString(MyGcmListenerService.this, "GCMList", jsonString);
    }

    private void sendNotificationLow(GCMModel gcmModel) {
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification);
        remoteViews.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(gcmModel.getIcon()));
        remoteViews.setTextViewText(R.id.txtAppName, gcmModel.getAppname());
        remoteViews.setTextViewText(R.id.txtAppDescription, gcmModel.getMessage());
        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("priority", gcmModel.getPriority());
        intent.putExtra("playlink", gcmModel.getPlaylink());
        // The request code and the notification id are both the entry's priority. Each
        // high-priority entry therefore keeps its own extras and its own notification, while
        // queued entries all use 0, and each new one replaces the last. The notification is
        // ongoing and not auto-cancelled, so it stays until NotificationService cancels it.
        PendingIntent pendingIntent = PendingIntent.getService(this, gcmModel.getPriority(), intent, PendingIntent.FLAG_ONE_SHOT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_bell_1).setTicker(getString(R.string.app_name)).setSound(alarmSound).setContentIntent(pendingIntent).setAutoCancel(false).setOngoing(true).setContent(remoteViews);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(gcmModel.getPriority(), mBuilder.build());
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        /* get data from bundle and send notification*/
        String priority = data.getString("priority");
        if (priority != null) {
            if (priority.equals("high")) {

                // A missing or empty "apps" value does nothing. Text that is not a JSON array
                // makes JSONArray throw, and the catch below only logs it.
                if (data.getString("apps") != null && !data.getString("apps").equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(data.getString("apps"));
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GCMModel gcmModel = new GCMModel();
                                gcmModel.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                gcmModel.setBanner("http://images.example/app/images/" + jsonArray.getJSONObject(i).getString("banner_url"));
                                gcmModel.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                gcmModel.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                gcmModel.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                // Example: with notificationCount at 1, a message carrying two
                                // apps shows them as ids 1 and 2 and leaves the counter at 3.
                                gcmModel.setPriority(notificationCount);
                                notificationCount++;
                                sendNotificationLow(gcmModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (data.getString("apps") != null && !data.getString("apps").equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(data.getString("apps"));
                        if (jsonArray != null && jsonArray.length() > 0) {


                            for (int i = 0; i < jsonArray.length(); i++) {
                                GCMModel gcmModel = new GCMModel();
                                gcmModel.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                gcmModel.setBanner("http://images.example/app/images/" + jsonArray.getJSONObject(i).getString("banner_url"));
                                gcmModel.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                gcmModel.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                gcmModel.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                // All entries of one message get the bundle's single "militime".
                                // After a tap, NotificationService parses it as the alarm delay in
                                // milliseconds.
                                gcmModel.setMilitime(data.getString("militime"));
                                gcmModel.setPriority(0);
                                listGcmModels.add(gcmModel);
                                saveList();
                                // only the first queued entry is shown right away
                                if (listGcmModels.size() == 1) {
                                    // Example: with an empty queue, a three-app message grows the
                                    // queue to sizes 1, 2 and 3, so only the first is shown. If
                                    // one entry was already queued, none of the three is shown.
                                    sendNotificationLow(gcmModel);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }
    }
}
