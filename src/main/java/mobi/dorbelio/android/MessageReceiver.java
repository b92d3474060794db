/*
 * Broadcast receiver that calls the message activity's refreshMessages for each broadcast it
 * receives, whatever the intent carries.
 */
package mobi.dorbelio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver {
    final mobi.dorbelio.android.MessageViewActivity activity;

    MessageReceiver(mobi.dorbelio.android.MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("message");
        this.activity.refreshMessages();
    }
}
