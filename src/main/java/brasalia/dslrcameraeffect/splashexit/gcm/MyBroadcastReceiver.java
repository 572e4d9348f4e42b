package brasalia.dslrcameraeffect.splashexit.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that NotificationService sets and has it show the head of the queue.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    Context context;

    public MyBroadcastReceiver() {
    }

    public MyBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the Context onReceive is given, so the no-argument constructor the system calls is
        // enough; the stored field is not read.
        Intent service = new Intent(context, NotificationService.class);
        // isSend true marks this start as the alarm's, so NotificationService shows the head of
        // the queue.
        service.putExtra("isSend", true);
        context.startService(service);
    }
}
