/*
 * Static dispatcher for broadcast intents that links package installs, connectivity changes and
 * screen events to stored items, a background service and the download queue. On a package install
 * it derives the package name from the intent data, then handles a downloaded item or, failing
 * that, a listed item; both paths post a notification and call every registered PackageListener.
 * Connectivity changes, at most one handled per five seconds, resume queued downloads and start or
 * stop the service. User-present starts the service and screen-off stops it. All state lives in
 * static fields shared by every caller.
 */
package mobi.dorbelio.android.adapter;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.dorbelio.android.api2.ApiItem;
import mobi.dorbelio.android.api2.ApiOwner;
import mobi.dorbelio.android.s.api2.ItemSync;
import mobi.dorbelio.android.download2.DownloadQueue;
import mobi.dorbelio.android.download2.DownloadTask2;
import mobi.dorbelio.android.common.util.Constants2;
import mobi.dorbelio.android.common.util.DimenUtil;

public class NetworkEventReceiver {
    /**
     * Time of the last connectivity event that was handled; zero until the first one.
     */
    private static long lastConnectivityTime = 0;
    private static Class serviceClass;
    /**
     * A HashSet, so adding the same listener twice keeps one entry.
     */
    private static Set listeners = new HashSet();
    private static Context context;

    /**
     * Resolves through DimenUtil.findServiceClass once, then returns the cached class for every
     * later context.
     */
    public static Class getServiceClass(Context context) {
        if (serviceClass == null) {
            serviceClass = DimenUtil.findServiceClass(context, Fyp.class);
        }

        return serviceClass;
    }

    public static void onReceive(Context context, Intent intent) {
        NetworkEventReceiver.context = context;
        String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String name = intent.getData().toString();
            // Cuts the prefix's length off the front: data made of the prefix followed by
            // com.example.app gives com.example.app.
            name = name.substring(Constants2.PACKAGE_DATA_PREFIX.length(), name.length());
            ApiItem item = DimenUtil.findDownloadedItem(context, name);

            if (item != null) {
                // Only downloaded items in status 2 or 3 move to 4 and are saved, synced, notified
                // and launched; a downloaded item in any other status gets nothing.
                if (item.status == 2 || item.status == 3) {
                    item.status = 4;
                    DimenUtil.saveItem(context, item);
                    new ItemSync().sync(context);
                    DimenUtil.onDownloadedItemInstalled(context, item);

                    Intent packageIntent = DimenUtil.getLaunchIntent(context, name, context.getPackageManager());

                    // When the package has no launch intent, the notification gets an empty
                    // Intent.
                    Utils.showNotification(android.R.drawable.ic_menu_agenda, context, Constants2.INSTALLED_NOTIFICATION_TEXT, item.packageName, Notification.FLAG_AUTO_CANCEL,
                            packageIntent == null ? new Intent() : packageIntent, item.title, -1);

                    for (PackageListener listener : (Set<PackageListener>) listeners) {
                        listener.onItemUpdated(item);
                    }

                    if (packageIntent != null)
                        context.startActivity(packageIntent);
                }
            } else {
                // Not a downloaded item: a listed item is reported with code 3 instead, and
                // nothing is launched.
                item = DimenUtil.findListedItem(context, name);

                if (item != null) {
                    ApiOwner.getInstance().report(context, item.packageName, 3);
                    DimenUtil.onListedItemInstalled(context, item);

                    Intent packageIntent = DimenUtil.getLaunchIntent(context, name, context.getPackageManager());

                    Utils.showNotification(android.R.drawable.ic_menu_agenda, context, Constants2.INSTALLED_NOTIFICATION_TEXT, item.packageName, Notification.FLAG_AUTO_CANCEL,
                            packageIntent == null ? new Intent() : packageIntent, item.title, -1);

                    for (PackageListener listener : (Set<PackageListener>) listeners) {
                        listener.onItemUpdated(item);
                    }
                }
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // With events at 1000 ms and 4000 ms, the second returns here because 3000 < 5000; the
            // time is updated only for events that are handled.
            if (System.currentTimeMillis() - lastConnectivityTime < 5000) return;
            lastConnectivityTime = System.currentTimeMillis();

            // Queued downloads are resumed before the service is started or stopped.
            resumeDownloads(context);

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (networkInfo != null && networkInfo.isAvailable()) {
                // With a usable network, the service starts only while the screen is on.
                if (powerManager.isScreenOn()) {
                    context.startService(new Intent(context, getServiceClass(context)));
                }
            } else {
                // No active network, or one that is not available, stops the service.
                context.stopService(new Intent(context, getServiceClass(context)));
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            context.startService(new Intent(context, getServiceClass(context)));

            DimenUtil.onUserPresent(context);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            context.stopService(new Intent(context, getServiceClass(context)));
        }
    }

    protected static void addListener(PackageListener listener) {
        listeners.add(listener);
    }

    /**
     * Restarts queued tasks whose mode is nonzero whenever an active network exists, attaching a
     * fresh DownloadNotifier with no handler when the task's URL matches a stored item.
     */
    private static void resumeDownloads(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null) {
            String networkType = Utils.getNetworkType(context);
            DownloadQueue queue = DownloadQueue.getInstance();

            // If no queue exists yet, one is built from the stored entries.
            if (queue == null) {
                queue = DownloadQueue.obtain(context);
            }

            List items = queue.getItems();
            if (items != null) {

                // On the preferred network type every task with a nonzero mode restarts; on other
                // types, tasks whose title equals that type are left waiting.
                if (Constants2.PREFERRED_NETWORK_TYPE.equalsIgnoreCase(networkType)) {
                    for (DownloadTask2 item : (List<DownloadTask2>) items) {
                        if (item.getMode() != 0) {
                            ApiItem apiItem = DimenUtil.findItemByUrl(context, item.getUrl());
                            if (apiItem != null) {
                                DownloadNotifier notifier = new DownloadNotifier(context, apiItem, null);
                                item.setListener(notifier);
                            }
                            // The restart happens even when no item matched, and the task then
                            // keeps its previous listener.
                            item.restart();
                        }
                    }
                } else {
                    for (DownloadTask2 item : (List<DownloadTask2>) items) {
                        if (item.getMode() != 0) {
                            String url = item.getUrl();
                            String title = item.getTitle();

                            if (!Constants2.PREFERRED_NETWORK_TYPE.equalsIgnoreCase(title)) {
                                ApiItem apiItem = DimenUtil.findItemByUrl(context, item.getUrl());
                                if (apiItem != null) {
                                    DownloadNotifier notifier = new DownloadNotifier(context, apiItem, null);
                                    item.setListener(notifier);
                                }

                                item.restart();
                            }
                        }
                    }
                }
            }
        }
    }
}
