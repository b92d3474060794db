/*
 * Drives the app's broadcast receiver through package installs and connectivity changes, against a
 * local ad server that the API constants point to. The first test stores a downloaded offer and
 * delivers a package-added broadcast, then checks the status seen by the listener, the stored copy
 * and a notification. The second test lets a download fail until the task gives up, sends a
 * connectivity broadcast that resumes it to completion and starts the Fyp service, runs that
 * service to fetch new offers and post the stored statuses, and then reports an install of one of
 * the new offers.
 */
package mobi.dorbelio.android.adapter;

import static mobi.dorbelio.android.SdkTests.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.dorbelio.android.SdkTests;
import mobi.dorbelio.android.api2.ApiItem;
import mobi.dorbelio.android.common.util.Constants2;
import mobi.dorbelio.android.common.util.DimenUtil;
import mobi.dorbelio.android.download2.DownloadQueue;
import mobi.dorbelio.android.download2.DownloadTask2;
import mobi.dorbelio.android.download2.QueueListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkEventReceiverTest {
    private Application context;
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The server's key is the app's key part written twice.
        server = new AdServer(Constants2.CRYPTO_KEY_PART + Constants2.CRYPTO_KEY_PART);
        // These URLs are static fields, so each test reassigns them to its own server before any
        // client uses them.
        Constants2.API_URL = server.url("/offer");
        Constants2.DETAIL_API_URL = server.url("/detail");
        // Drops any queue left in the static "instance" field by an earlier test.
        SdkTests.clear(DownloadQueue.class, "instance");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ApiItem offer() {
        ApiItem item = new ApiItem();
        item.packageName = "com.example.game";
        item.title = "Game";
        return item;
    }

    @Test
    public void packageAddedMarksADownloadedOfferInstalled() {
        ApiItem item = offer();
        // Status 2 is the value the second test finds in the store once a download has finished;
        // the install broadcast should turn it into 4.
        item.status = 2;
        DimenUtil.saveItem(context, item);
        List<ApiItem> told = new ArrayList<ApiItem>();
        NetworkEventReceiver.addListener(told::add);

        // Robolectric registers manifest receivers with their actions only, so it would not match
        // this broadcast's package data: the receiver gets it directly.
        new EventReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));

        assertEquals(4, told.get(0).status);
        assertEquals(4, DimenUtil.findDownloadedItem(context, "com.example.game").status);
        // get(0) relies on this install being the only notification posted in this test.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Game", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void connectivityResumesTheQueueAndStartsFyp() throws Exception {
        // 40000 bytes from a fixed seed give the same payload on every run, and the byte-for-byte
        // comparison later checks it exactly.
        byte[] data = new byte[40000];
        new Random(2).nextBytes(data);
        ApiItem item = offer();
        item.url = server.put("/game.apk", data);
        // The offer is kept in the store so the status lookup by package name after the download
        // can find it.
        DimenUtil.keepItems(context, new ApiItem[] {item});
        File file = new File(context.getCacheDir(), "game.apk");
        DownloadQueue.obtain(context);
        DownloadTask2 task = new DownloadTask2(item.url, file, 1);
        // the connection drops at every try until the task gives up
        task.setListener(new QueueListener() {
            @Override
            public void onFieldChangedLong(DownloadTask2 item, long value) {
                throw new IllegalStateException("connection lost");
            }

            @Override
            public void onFieldChangedInt(DownloadTask2 item, int value) {
            }
        });
        task.resume();
        // The task reports state 5 after the repeated failures; the broadcast is sent only once it
        // has given up.
        await(() -> task.getState() == 5);

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // State 4 follows the resume; the file must then hold every served byte, so the download
        // finished from the server and did not keep a partial copy.
        await(() -> task.getState() == 4);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertEquals(2, DimenUtil.findDownloadedItem(context, "com.example.game").status);
        // getNextStartedService only records the start intent and does not run the service, so the
        // test builds Fyp from that intent below.
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(Fyp.class.getName(), started.getComponent().getClassName());

        // the system runs the started service: Fyp fetches the offers and keeps them
        server.offers = "[{\"packageName\":\"com.example.puzzle\",\"title\":\"Puzzle\"}]";
        Robolectric.buildService(Fyp.class, started).create().startCommand(0, 1);
        await(() -> DimenUtil.findListedItem(context, "com.example.puzzle") != null);
        // Two requests reach the server: the offer fetch and the report of the stored statuses.
        await(() -> server.received.size() == 2); // and sends the stored statuses

        // one of them is installed
        new EventReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle")));
        // The notification is looked up by the package name as its tag, with id 0.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification("com.example.puzzle", 0);
        assertEquals("Puzzle", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Constants2.INSTALLED_NOTIFICATION_TEXT, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Stats are stored as package,code. After the report above, only this install's entry
        // remains.
        assertEquals("com.example.puzzle,3", DimenUtil.getStoredStats(context));
    }
}
