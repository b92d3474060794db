/*
 * Robolectric tests of SegmentedDownloader and the static DownloadDatabase against a local
 * FileServer. They cover a segmented fetch and the install offer that follows it, resuming from
 * stored segment progress, giving up on one failing segment while another is still running,
 * keeping stored progress when the server cannot be reached, a response with no length, and how
 * stored downloads are restarted or marked completed. Downloads run with runDownload on the test
 * thread, while resumed ones run in the background and are awaited through the main looper.
 */
package mobi.dorbelio.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import mobi.dorbelio.android.core.util.AppInfoCache;
import mobi.dorbelio.android.core.util.DownloadUtils;
import mobi.dorbelio.android.core.util.SdkConstants;
import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
public class SegmentedDownloaderTest {
  private FileServer server;
  private Application app;

  /** A package: a zip of one entry of size random bytes. */
  public static byte[] zip(int size) throws Exception {
    // The entry's bytes are seeded with size, so zip(40000) always returns the same package and a
    // run can be compared byte for byte.
    byte[] data = new byte[size];
    new Random(size).nextBytes(data);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ZipOutputStream zip = new ZipOutputStream(bytes);
    zip.putNextEntry(new ZipEntry("classes.dex"));
    zip.write(data);
    zip.close();
    return bytes.toByteArray();
  }

  /** Runs the main looper until done holds (at most 30 s). */
  public static void await(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
      // idleFor moves the main looper's clock forward 50 ms and runs whatever falls due, so
      // delayed posts fire as well as queued ones; 600 rounds of 50 ms idle plus 50 ms sleep is
      // where the 30 s limit comes from.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
    assertTrue(done.getAsBoolean());
  }

  @Before
  public void setUp() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    app = RuntimeEnvironment.getApplication();
    server = new FileServer();
    // Any report request is sent to the local stub.
    SdkConstants.REPORT_URL = server.url("/report");
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
    }
  }

  private File downloaded(String url, int storageType) {
    // The downloaded file is named by AppInfoCache.hashName of its url, inside the storage
    // directory for the given type.
    return new File(DownloadUtils.getStorageDir(storageType), AppInfoCache.hashName(url));
  }

  private Notification notification(int id) {
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    return shadowOf(nm).getNotification(id);
  }

  @Test
  public void fetchesTheFileInSegmentsAndOffersTheInstall() throws Exception {
    byte[] apk = zip(40000);
    String url = server.put("/a.apk", apk);

    int bytes = new SegmentedDownloader(app, url, new File(DownloadUtils.getStorageDir(7)), 3, 2,
        "pkg.a", 7, "A").runDownload(null);

    assertEquals(apk.length, bytes);
    assertArrayEquals(apk, Files.readAllBytes(downloaded(url, 7).toPath()));
    // Three segments mean three requests, one for each.
    assertEquals(3, server.hits.get("/a.apk").intValue());
    // The notification's content intent is an ACTION_VIEW on the downloaded file, which is the
    // install offer.
    Intent install = shadowOf(notification(7).contentIntent).getSavedIntent();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals(downloaded(url, 7).getPath(), install.getData().getPath());
  }

  @Test
  public void resumesFromTheStoredSegmentProgress() throws Exception {
    byte[] apk = zip(40000);
    String url = server.put("/b.apk", apk);
    // Ceiling of a third: for a 40100-byte package, (40100 + 2) / 3 = 13367, so three segments
    // cover every byte.
    int segment = (apk.length + 2) / 3;
    SegmentedDownloader first = new SegmentedDownloader(app, url,
        new File(DownloadUtils.getStorageDir(8)), 3, 2, "pkg.b", 8, "B");
    // The server breaks off after the first answer: segment 1 arrives, 2 and 3 are refused.
    server.refuseWith = 503;
    // With segments 2 and 3 refused, the run returns fewer bytes than the package holds.
    assertTrue(first.runDownload(null) < apk.length);
    // A short pause gives the progress a chance to be stored before it is read.
    Thread.sleep(300);
    Map<Integer, Integer> stored = DownloadDatabase.loadSegmentProgress(url);
    assertEquals(Integer.valueOf(segment), stored.get(1));
    assertEquals(Integer.valueOf(0), stored.get(2));

    // Segment 1 now differs on the server: a resume must keep the stored one.
    byte[] changed = apk.clone();
    // Flipping the lowest bit of every byte in segment 1 makes a refetch of it detectable, because
    // the final file would no longer equal apk.
    for (int i = 0; i < segment; i++) changed[i] ^= 1;
    server.put("/b.apk", changed);
    server.refuseWith = 0;
    DownloadDatabase.resumeDownloads(2);

    await(() -> notification(8) != null);
    assertArrayEquals(apk, Files.readAllBytes(downloaded(url, 8).toPath()));
  }

  @Test
  public void failedSegmentIsGivenUpWhileAnotherStillRuns() throws Exception {
    byte[] data = new byte[30000];
    AtomicInteger segment2 = new AtomicInteger();
    server.stop();
    // Segment 2 is refused every time; segment 3 arrives over seven seconds.
    server = new FileServer() {
      @Override
      protected boolean handleOther(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        // With 30000 bytes in three segments, segment 2's range starts at 10000.
        if (range != null && range.startsWith("bytes=10000-")) {
          segment2.incrementAndGet();
          exchange.sendResponseHeaders(503, -1);
          return true;
        }
        // An unranged request gets the whole file from 0 with status 200; any other ranged request
        // is answered from offset 20000 with status 206.
        int start = range == null ? 0 : 20000;
        exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - start);
        OutputStream out = exchange.getResponseBody();
        // 10000 bytes in 1250-byte chunks is eight writes, the last one after seven one-second
        // pauses, so segment 2 can fail and be restarted several times while this is still
        // sending.
        for (int i = start; i < data.length; i += 1250) {
          out.write(data, i, 1250);
          out.flush();
          if (range != null) sleep(1000);
        }
        return true;
      }
    };
    String url = server.url("/e.apk");

    int bytes = new SegmentedDownloader(app, url, new File(DownloadUtils.getStorageDir(10)), 3, 2,
        "pkg.e", 10, "E").runDownload(null);

    // The run ends once segment 3 is in, after the first try and three restarts of segment 2.
    assertEquals(20000, bytes);
    assertEquals(4, segment2.get());
  }

  @Test
  public void unreachableServerKeepsTheStoredProgress() throws Exception {
    Map<Integer, Integer> progress = new HashMap<>();
    progress.put(1, 100);
    progress.put(2, 0);
    progress.put(3, 0);
    DownloadDatabase.setContext(app);
    String url = server.url("/f.apk");
    server.stop();
    // Progress for three segments is stored under storage type 11 and tag F, and the run against
    // the stopped server must leave the map exactly as it is.
    DownloadDatabase.saveSegments(url, "pkg.f", progress, 11, "F", SdkConstants.TABLE_DOWNLOAD);

    new SegmentedDownloader(app, url, new File(DownloadUtils.getStorageDir(11)), 3, 2, "pkg.f", 11,
        "F").runDownload(null);

    assertEquals(progress, DownloadDatabase.loadSegmentProgress(url));
  }

  @Test
  public void fileWithoutLengthIsNotCountedAsFetched() throws Exception {
    server.stop();
    // The file is sent chunked, with no length.
    server = new FileServer() {
      @Override
      protected boolean handleOther(HttpExchange exchange) throws IOException {
        // A length of 0 tells the HTTP server to use chunked encoding, so the client never learns
        // a total size.
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().write(new byte[1000]);
        return true;
      }
    };
    String url = server.url("/g.apk");

    int bytes = new SegmentedDownloader(app, url, new File(DownloadUtils.getStorageDir(12)), 3, 2,
        "pkg.g", 12, "G").runDownload(null);

    // What DownloadLauncher reads as a failed run: short of the size, or no size known.
    Integer size = (Integer) DownloadThread.totalSizes.get(url);
    // If a size was recorded, the byte count must fall short of it; if none was, the run cannot be
    // counted as complete.
    assertTrue(size == null || bytes < size);
  }

  @Test
  public void resumeKeepsEachDownloadWithItsOwnValues() throws Exception {
    Map<Integer, Integer> progress = new HashMap<>();
    progress.put(1, 0);
    progress.put(2, 0);
    DownloadDatabase.setContext(app);
    // Two downloads that share tag and storage type.
    DownloadDatabase.saveSegments("http://127.0.0.1/c1", "pkg.c1", progress, 5, "C", SdkConstants.TABLE_DOWNLOAD);
    DownloadDatabase.saveSegments("http://127.0.0.1/c2", "pkg.c2", progress, 5, "C", SdkConstants.TABLE_DOWNLOAD);

    DownloadDatabase.resumeDownloads(1);

    for (String n : new String[] {"1", "2"}) {
      // One service is started per stored download, in the order they were saved, and each intent
      // has to carry its own url and title.
      Intent started = shadowOf(app).getNextStartedService();
      assertEquals("http://127.0.0.1/c" + n, started.getStringExtra(SdkConstants.KEY_URL));
      assertEquals("pkg.c" + n, started.getStringExtra(SdkConstants.KEY_TITLE));
      assertEquals("C", started.getStringExtra(SdkConstants.COLUMN_TAG));
    }
  }

  @Test
  public void installedDownloadIsNotifiedAndForgotten() throws Exception {
    Map<Integer, Integer> progress = new HashMap<>();
    progress.put(1, 10);
    DownloadDatabase.setContext(app);
    // Saved under table f with 9 as the value that also serves as the notification id checked
    // below.
    DownloadDatabase.saveSegments("http://127.0.0.1/d", "pkg.d", progress, 9, "D", "f");

    DownloadDatabase.notifyCompleted("f", "pkg.d", app);

    assertEquals(SdkConstants.NOTIFY_TITLE_INFO,
        notification(9).extras.getString(Notification.EXTRA_TEXT));
    assertTrue(AppInfoCache.completed.contains("pkg.d"));
    // A second notification for the same package must not add it to AppInfoCache.completed a
    // second time.
    DownloadDatabase.notifyCompleted("f", "pkg.d", app);
    assertEquals(1, Collections.frequency(AppInfoCache.completed, "pkg.d"));
  }
}
