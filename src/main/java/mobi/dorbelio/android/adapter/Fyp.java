package mobi.dorbelio.android.adapter;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the network is up and the screen on (NetworkEventReceiver starts and stops it).
 */
public class Fyp extends Service {
    private static boolean screenEventsRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once on the application, so an unlock still restarts the stopped service.
        if (!screenEventsRegistered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            getApplicationContext().registerReceiver(new EventReceiver(), filter);
            screenEventsRegistered = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
