// Stands in for android.support.v4.content.WakefulBroadcastReceiver (support-v4): a plain
// BroadcastReceiver; the app uses none of its wake-lock helpers.
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
