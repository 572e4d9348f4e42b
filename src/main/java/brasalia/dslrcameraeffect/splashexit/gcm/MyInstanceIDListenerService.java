/*
 * When the instance ID token is refreshed, starts RegistrationIntentService to fetch and register
 * a token, unless the "token" flag read through Globals is already true.
 */
package brasalia.dslrcameraeffect.splashexit.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import brasalia.dslrcameraeffect.splashexit.global.Globals;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private void requestToken() {
        if (!Globals.getPrefBoolean(MyInstanceIDListenerService.this, "token")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    @Override
    public void onTokenRefresh() {
        requestToken();
    }
}
