/*
 * Robolectric tests of DownloadQueue and DownloadTask2 against a local FileServer. Before each
 * test the static queue instance is cleared and obtained again, so no queued task carries over
 * from an earlier test. The tests check a full download, a refused one, a server that does not
 * support ranges, and a task that stopped halfway being picked up again after the queue is
 * rebuilt. State 4 is the value every test waits for as the end of a successful download.
 */
package mobi.dorbelio.android.download2;

import static mobi.dorbelio.android.SdkTests.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import mobi.dorbelio.android.SdkTests;
import mobi.dorbelio.android.common.util.Constants2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
    private final byte[] data = new byte[60000];
    private Context context;
    private FileServer server;
    private File file;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(data);
        context = RuntimeEnvironment.getApplication();
        // Clears the queue singleton, so obtain on the next line builds a new queue on this test's
        // context.
        SdkTests.clear(DownloadQueue.class, "instance");
        DownloadQueue.obtain(context);
        server = new FileServer();
        file = new File(context.getCacheDir(), "game.apk");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadEndsWithTheWholeFile() throws Exception {
        DownloadTask2 task = new DownloadTask2(server.put("/game.apk", data), file, 1);
        task.resume();

        await(() -> task.getState() == 4);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void refusedDownloadLeavesNoFile() throws Exception {
        File missing = new File(context.getCacheDir(), "missing.apk");
        // Nothing is put at this path, so the stub refuses it.
        DownloadTask2 refused = new DownloadTask2(server.url("/missing.apk"), missing, 0);
        refused.resume();
        // the queue runs one request after the other, so the refused one is over when this ends
        DownloadTask2 next = new DownloadTask2(server.put("/game.apk", data), file, 0);
        next.resume();
        await(() -> next.getState() == 4);

        assertFalse(missing.exists());
        // The refused task must not reach the same final state as a successful one.
        assertNotEquals(4, refused.getState());
    }

    @Test
    public void resumeFromAServerWithoutRangesRetriesOnceFromTheStart() throws Exception {
        server.stop();
        server = new FileServer() {
            @Override
            protected boolean handleOther(HttpExchange exchange) throws IOException {
                // the whole file, with no Accept-Ranges
                exchange.sendResponseHeaders(200, data.length);
                exchange.getResponseBody().write(data);
                exchange.close();
                return true;
            }
        };
        DownloadTask2 task = new DownloadTask2(server.url("/plain.apk"), file, 1);
        task.resume();
        await(() -> task.getState() == 4);
        // a download queued now runs after any retry still queued
        DownloadTask2 next = new DownloadTask2(server.put("/other.apk", data), new File(context.getCacheDir(), "other.apk"), 0);
        next.resume();
        await(() -> next.getState() == 4);

        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // Two requests: the first fetch and one retry from the start.
        assertEquals(2, (int) server.hits.get("/plain.apk"));
    }

    @Test
    public void downloadStoppedHalfwayResumesFromTheStoredLengthAfterAQueueRestart() throws Exception {
        DownloadTask2 first = new DownloadTask2(server.put("/game.apk", data), file, 1);
        first.setListener(new Counter() {
            @Override
            public void onFieldChangedLong(DownloadTask2 item, long value) {
                // An Error thrown from the listener ends the worker once at least half the bytes
                // are counted, leaving a partly written temporary file as a killed process would.
                if ((bytes += value) >= data.length / 2) {
                    throw new Error("the process ends halfway");
                }
            }
        });
        first.resume();
        File temp = new File(file + Constants2.TEMP_FILE_SUFFIX);
        await(() -> temp.length() >= data.length / 2);
        // The temporary file's length at this point is what the resumed task has to start from.
        long stored = temp.length();

        SdkTests.clear(DownloadQueue.class, "instance");
        // Clearing the singleton and obtaining it again makes the queue reload its items, so this
        // task comes from stored state rather than from the object above.
        DownloadTask2 task = (DownloadTask2) DownloadQueue.obtain(context).getItems().get(0);
        assertEquals(5, task.getState());
        Counter counter = new Counter();
        task.setListener(counter);
        task.restart();

        await(() -> task.getState() == 4);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // Only the bytes after the stored length are fetched again; for example, if 30000 of the
        // 60000 bytes were stored, the counter must end at 30000.
        assertEquals(data.length - stored, counter.bytes);
    }

    static class Counter implements QueueListener {
        /**
         * Running total of the byte counts reported through onFieldChangedLong; int updates are
         * ignored.
         */
        long bytes;

        @Override
        public void onFieldChangedLong(DownloadTask2 item, long value) {
            bytes += value;
        }

        @Override
        public void onFieldChangedInt(DownloadTask2 item, int value) {
        }
    }
}
