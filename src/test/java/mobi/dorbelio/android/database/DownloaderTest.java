/*
 * Robolectric tests that run the downloader, its kept-progress store and the image loader against
 * a local FileServer stub, and check files, notifications, toasts and retry counts. Each test
 * starts from 300000 seeded random bytes and a fresh server. Any path that was never put with a
 * file gets a short answer. Downloads run off the test thread, so most tests poll with waitFor
 * until a notification, file or stored count shows the job has ended. Kept progress is written
 * with DbStore.saveEntries, and DbStore.flushPending(1) then starts the kept jobs.
 */
package mobi.dorbelio.android.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mobi.dorbelio.android.service.util.AppUtils;
import mobi.dorbelio.android.service.util.Constants2;
import mobi.dorbelio.android.service.util.NetworkUtils;
import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	/**
	 * Seeded with 16 in setUp, so every test and every run compares against the same 300000 bytes.
	 */
	private final byte[] data = new byte[300000];
	private FileServer server;
	private Application context;

	@Before
	public void setUp() throws Exception {
		new Random(16).nextBytes(data);
		context = RuntimeEnvironment.getApplication();
		// A DbStore is built on the test application before any test, since the tests below call
		// its static methods.
		new DbStore(context);
		// The first request of a path that holds no file yet breaks off after 100000 bytes.
		server = new FileServer() {
			@Override
			protected boolean handleOther(HttpExchange exchange) throws java.io.IOException {
				// The header promises the full 300000 bytes, so the client expects more than the
				// body holds and sees the transfer end early rather than a small complete file.
				exchange.sendResponseHeaders(200, data.length);
				OutputStream out = exchange.getResponseBody();
				// Only the first third is written, so any kept count stays between 1 and 100000.
				out.write(data, 0, 100000);
				out.flush();
				return true;
			}
		};
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void start2DownloadsWithNotificationsAndImageLoaderLoads() throws Exception {
		// put registers the bytes under the path, so this path is served whole instead of going
		// through handleOther.
		String url = server.put("/files/app.apk", data);
		Downloader.start2(url, context, 1, "Apps", 7, "app.apk");
		File file = new File(AppUtils.getDownloadDir(7), "app.apk");
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 7 only appears once the job has ended, so it is the signal that the file
		// and the other notifications can be read.
		waitFor(() -> shadowOf(nm).getNotification(7) != null);
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		// Once the file is complete an activity is started with the file's URI, which the shadow
		// records as the next started activity.
		assertEquals(Uri.fromFile(file), shadowOf(context).getNextStartedActivity().getData());
		// The progress notification has its own id, 100, separate from the done notification 7,
		// and its last progress value is 100.
		Notification progress = shadowOf(nm).getNotification(100);
		assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS));
		assertEquals("app.apk", progress.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(Constants2.NOTIFY_DOWNLOAD_DONE, shadowOf(nm).getNotification(7).extras.getString(Notification.EXTRA_TEXT));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3 by 2 black RGB image encoded as PNG, small enough that its decoded size can be
		// checked exactly.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		String picture = server.put("/pic.png", png.toByteArray());
		List<Integer> messages = new CopyOnWriteArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				// Only the message code is kept; the test checks for code 1 after loadBitmap and
				// code 0 after downloadFile.
				messages.add(message.what);
			}
		};
		// Loads the picture under key 5, and the decoded bitmap is then read back from
		// ImageLoader.bitmapCache under that same key.
		new ImageLoader().loadBitmap(picture, 5, handler);
		waitFor(() -> messages.contains(1));
		Bitmap bitmap = (Bitmap) ImageLoader.bitmapCache.get(5);
		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		File copy = new File(context.getCacheDir(), "copy.bin");
		// Fetches the same 300000-byte file again through ImageLoader alone, so its copy can be
		// compared with the original data.
		new ImageLoader().downloadFile(url, copy.getPath(), handler);
		waitFor(() -> messages.contains(0));
		assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void interruptedDownloadResumesFromKeptProgress() throws Exception {
		// Nothing is put at this path, so each request ends after 100000 bytes.
		String url = server.url("/files/big.bin");
		Downloader.start2(url, context, 1, "Files", 8, "big.bin");
		waitFor(() -> {
			// Segment 1's stored count is read; any value above zero shows that part of the
			// transfer was saved before the body ended.
			Object kept = DbStore.loadCounts(url).get(1);
			return kept != null && (Integer) kept > 0;
		});
		// The job gives up at its next one-second poll.
		Thread.sleep(1500);
		File file = new File(AppUtils.getDownloadDir(8), "big.bin");
		// The cut-off transfer must not leave a finished file behind.
		assertFalse(file.exists());

		// From here the same path serves the whole file, so the resumed job can complete.
		server.put("/files/big.bin", data);
		DbStore.flushPending(1);
		// The resumed job has ended once it tells the download is done; a job still running when
		// the test ends would verify its file in the next test's folders and start again there.
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(8) != null);
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		// A finished download removes its kept counts, so the url maps to an empty result.
		assertTrue(DbStore.loadCounts(url).isEmpty());
	}

	@Test
	public void resumeStartsEachKeptDownloadOfAFolder() throws Exception {
		String first = server.put("/files/one.apk", data);
		String second = server.put("/files/two.apk", data);
		// Two downloads kept in the same folder.
		DbStore.saveEntries(first, "Apps", Collections.singletonMap(1, 0), 7, "one.apk");
		DbStore.saveEntries(second, "Apps", Collections.singletonMap(1, 0), 8, "two.apk");
		DbStore.flushPending(1);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(7) != null && shadowOf(nm).getNotification(8) != null);
		// The second download is checked because a resume that stopped after one entry of the
		// folder would leave two.apk missing.
		assertArrayEquals(data, Files.readAllBytes(new File(AppUtils.getDownloadDir(8), "two.apk").toPath()));
	}

	@Test
	public void downloadsStartedTogetherEachFetchTheirOwnFile() throws Exception {
		// The static list is shared by every test, so the original is saved here and put back in
		// the finally block.
		List before = DownloadTask.activeTasks;
		AtomicInteger calls = new AtomicInteger();
		// The first task to look at the list waits, so that the second builds its job meanwhile.
		DownloadTask.activeTasks = new ArrayList() {
			@Override
			public boolean contains(Object job) {
				try {
					// Only the first contains call sleeps for one second; every later call returns
					// at once.
					if (calls.getAndIncrement() == 0) Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				return super.contains(job);
			}
		};
		try {
			Downloader.start2(server.put("/files/first.apk", data), context, 1, "Apps", 7, "first.apk");
			Downloader.start2(server.put("/files/second.apk", data), context, 1, "Apps", 8, "second.apk");
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor(() -> shadowOf(nm).getNotification(7) != null && shadowOf(nm).getNotification(8) != null);
			// first.apk must hold its own bytes even though the second start2 ran while the first
			// task was waiting inside contains.
			assertArrayEquals(data, Files.readAllBytes(new File(AppUtils.getDownloadDir(7), "first.apk").toPath()));
		} finally {
			DownloadTask.activeTasks = before;
		}
	}

	@Test
	public void unreachableServerKeepsTheProgress() throws Exception {
		// A server that is started, asked for a url and stopped again gives an address where no
		// connection can be made.
		FileServer gone = new FileServer();
		String url = gone.url("/files/kept.bin");
		gone.stop();
		// A count of 1000 for segment 1 is kept, and after the failed attempt it must still read
		// 1000.
		DbStore.saveEntries(url, "Files", Collections.singletonMap(1, 1000), 8, "kept.bin");
		DbStore.flushPending(1);
		Thread.sleep(1500);
		assertEquals(Integer.valueOf(1000), DbStore.loadCounts(url).get(1));
	}

	@Test
	public void refusingServerIsTriedFourTimes() throws Exception {
		// Every request to this server is now answered with 503.
		server.refuseWith = 503;
		Downloader.start2(server.put("/files/refused.apk", data), context, 1, "Apps", 7, "refused.apk");
		waitFor(() -> server.hits.getOrDefault("/files/refused.apk", 0) >= 4);
		// The extra second lets a fifth request show up if one were going to be made, so the count
		// of exactly 4 is meaningful.
		Thread.sleep(1000);
		assertEquals(4, server.hits.get("/files/refused.apk").intValue());
	}

	@Test
	public void failingSegmentIsRestartedThreeTimes() throws Exception {
		// The whole file is served, but every ranged request is refused.
		FileServer noRanges = new FileServer() {
			@Override
			protected boolean handleOther(HttpExchange exchange) throws java.io.IOException {
				// Segment requests carry a Range header, while the job's first request does not.
				if (exchange.getRequestHeaders().getFirst("Range") != null) {
					exchange.sendResponseHeaders(503, -1);
				} else {
					// The unranged answer declares and sends 1000 bytes in full.
					exchange.sendResponseHeaders(200, 1000);
					exchange.getResponseBody().write(data, 0, 1000);
				}
				return true;
			}
		};
		try {
			String url = noRanges.url("/files/ranged.bin");
			DbStore.saveEntries(url, "Files", Collections.singletonMap(1, 0), 8, "ranged.bin");
			DbStore.flushPending(1);
			// The job's request and the segment's first try and three restarts.
			waitFor(() -> noRanges.hits.getOrDefault("/files/ranged.bin", 0) >= 5);
			// The job gives up at its next one-second poll.
			Thread.sleep(1500);
			// Exactly five requests: the job's unranged one, then the segment's first try and its
			// three restarts.
			assertEquals(5, noRanges.hits.get("/files/ranged.bin").intValue());
		} finally {
			noRanges.stop();
		}
	}

	@Test
	public void retryWithoutNetworkShowsToast() throws Exception {
		// An empty file, which fails the check after the download.
		FileServer empty = new FileServer() {
			@Override
			protected boolean handleOther(HttpExchange exchange) throws java.io.IOException {
				// A length of -1 tells the HTTP server that no body follows, so the download
				// completes with zero bytes.
				exchange.sendResponseHeaders(200, -1);
				return true;
			}
		};
		try {
			Downloader.start2(empty.url("/files/empty.apk"), context, 1, "Apps", 7, "empty.apk");
			// The network is switched off after the job has started, so only the retry after the
			// failed check can see that it is gone.
			shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
			waitFor(() -> Constants2.MSG_NO_NETWORK.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			empty.stop();
		}
	}

	@Test
	public void internalDownloadLandsInTheFolderSet() throws Exception {
		// Id 11111 sends the download into NetworkUtils.internalDir under
		// Constants2.INTERNAL_FILE_NAME, not into a download folder under its own name.
		NetworkUtils.internalDir = new File(context.getFilesDir(), "internal");
		Downloader.start2(server.put("/files/inner.bin", data), context, 1, "Files", 11111, "inner.bin");
		File file = new File(NetworkUtils.internalDir, Constants2.INTERNAL_FILE_NAME);
		// The length alone could match while the job is still finishing, so the test also waits
		// for the kept counts to be cleared.
		waitFor(() -> file.length() == data.length && DbStore.loadCounts(server.url("/files/inner.bin")).isEmpty());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void noNetworkShowsToastAndStartsNothing() {
		// The network is inactive before start2 runs, so the check happens on the calling thread
		// and the test can assert without waiting.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		String url = server.put("/files/none.apk", data);
		Downloader.start2(url, context, 1, "Apps", 9, "none.apk");
		assertEquals(Constants2.MSG_NO_NETWORK, ShadowToast.getTextOfLatestToast());
		// No download is recorded as in progress, so nothing was handed to the loader.
		assertFalse(ImageLoader.inProgress.contains(url));
		assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	/**
	 * Polls up to 200 times with 100 ms sleeps, about 20 seconds in all, and idles the main looper
	 * on every round so that handler messages and posted notification work run. A last idle and
	 * assert make a timeout fail the test instead of letting it carry on.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}
}
