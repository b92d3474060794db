package mobi.dorbelio.android.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

import mobi.dorbelio.android.download2.DownloadTask2;

/**
 * Network, notification and queue helpers of the SDK.
 */
public class Utils {
    private static final int TIMEOUT = 15000;

    /** "WIFI", "MOBILE" and so on, or null without an active network. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }

    /**
     * A pooled client: the API clients retry on the same client without reading a failed
     * answer's body, which a single-connection client refuses.
     */
    public static HttpClient createHttpClient(Context context) {
        DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        return client;
    }

    /**
     * Shows a notification tagged with key (a package name), so a later one for the same key
     * replaces it. progress -1 shows no progress bar.
     */
    public static void showNotification(int icon, Context context, String text, String key, int flags, Intent intent,
            String title, int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, text, System.currentTimeMillis());
        if (progress != -1) {
            notification.extras.putInt(Notification.EXTRA_PROGRESS_MAX, 100);
            notification.extras.putInt(Notification.EXTRA_PROGRESS, progress);
        }
        notification.setLatestEventInfo(context, title, text, PendingIntent.getActivity(context, 0, intent, 0));
        notification.flags |= flags;
        manager.notify(key, 0, notification);
    }

    /** Queues the task with the listener that reports on it. */
    public static void addTask(Context context, DownloadTask2 task, DownloadNotifier notifier) {
        task.setListener(notifier);
        task.resume();
    }
}
