package brasalia.dslrcameraeffect.splashexit.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import brasalia.dslrcameraeffect.R;

/**
 * Gets a GCM token, sends it to the server and subscribes to the topics. It records the result in
 * "sentTokenToServer".
 */
public class RegistrationIntentService extends IntentService implements TokenJSONParser.TokenListener {
    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }


    private void sendRegistrationToServer(String token) {
        TokenJSONParser tokenJSONParser = new TokenJSONParser();
        // InsertToken is passed this service; OnTokenReceived remembers whether the token
        // has been sent to the server and stops the service.
        tokenJSONParser.InsertToken(RegistrationIntentService.this, token);
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Topics are addressed as "/topics/<name>", e.g. "/topics/global".
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void OnTokenReceived(boolean isInserted) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sentTokenToServer", isInserted).apply();
        this.stopSelf();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);


        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // This blocks, which is fine because onHandleIntent runs on a worker thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            sendRegistrationToServer(token);
            // Subscribe to topic channels
            subscribeTopics(token);
        } catch (Exception e) {
            // Any failure in getting the token, sending it or subscribing sets the flag to false.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }


    }

}
