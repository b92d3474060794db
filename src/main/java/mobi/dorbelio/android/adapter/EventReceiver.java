package mobi.dorbelio.android.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the broadcasts it receives (package added and connectivity from the manifest, user present
 * and screen off as registered by Fyp) to NetworkEventReceiver.
 */
public class EventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkEventReceiver.onReceive(context, intent);
    }
}
