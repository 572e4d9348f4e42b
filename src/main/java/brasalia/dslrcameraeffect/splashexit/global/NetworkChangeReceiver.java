/*
 * Forwards network change broadcasts to the screen that created it, by calling setNetworkdetail on
 * that screen if it is one of three known activity types. The stored context, not the one passed
 * to onReceive, decides the target.
 */
package brasalia.dslrcameraeffect.splashexit.global;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import brasalia.dslrcameraeffect.splashexit.activity.ActivityCatwiseMore;
import brasalia.dslrcameraeffect.splashexit.activity.ExitActivity;
import brasalia.dslrcameraeffect.splashexit.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    /**
     * Stays null with the no-argument constructor, and then onReceive matches no branch and does
     * nothing.
     */
    Context context;

    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // notify the registering activity so it can refresh its network-dependent content
        if (this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ActivityCatwiseMore) {
            ((ActivityCatwiseMore) this.context).setNetworkdetail();
        }
    }
}
