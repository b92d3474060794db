package mobi.dorbelio.android.adapter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import mobi.dorbelio.android.api2.ApiClient;
import mobi.dorbelio.android.api2.ApiItem;
import mobi.dorbelio.android.common.util.DimenUtil;
import mobi.dorbelio.android.s.api2.ItemSync;

/**
 * Runs while the network is up and the screen on (NetworkEventReceiver starts and stops it). Each
 * start fetches the offers in the background, the query a failed fetch saved first, keeps them
 * and sends the stored statuses.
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
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context context = getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                ApiItem[] items = ApiClient.getInstance(context).fetchItems(DimenUtil.takeSavedQuery(context));
                if (items != null) {
                    DimenUtil.keepItems(context, items);
                }
                new ItemSync().sync(context);
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
