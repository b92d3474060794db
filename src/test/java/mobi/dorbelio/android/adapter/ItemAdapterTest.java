/*
 * Checks that the list adapter fills a row from an offer and, when the offer's icon has to be
 * fetched, gets it through the download queue and then notifies its observers. A local file server
 * serves a bundled drawable as the icon. A counting observer and the server's hit count show that
 * there was one refresh and one request.
 */
package mobi.dorbelio.android.adapter;

import static mobi.dorbelio.android.SdkTests.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Environment;
import android.widget.FrameLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import mobi.dorbelio.android.SdkTests;
import mobi.dorbelio.android.api2.ApiItem;
import mobi.dorbelio.android.download2.DownloadQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    @Test
    public void listsOffersAndFetchesAMissingIconThroughTheQueue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The queue sits in a static "instance" field. Clearing it keeps queue state from an
        // earlier test out of this one before obtain is called with this test's context.
        SdkTests.clear(DownloadQueue.class, "instance");
        DownloadQueue.obtain(context);
        FileServer server = new FileServer();
        ApiItem item = new ApiItem();
        item.packageName = "com.example.game";
        item.title = "Game";
        item.description = "A game";
        item.iconUrl = server.put("/icon.png", Files.readAllBytes(Paths.get("src/main/res/drawable/sdk_list_icon.png")));
        ItemAdapter adapter = new ItemAdapter(context, Arrays.asList(item));
        int[] refreshed = {0};
        // Counts every change notice the adapter sends, so the wait below can tell when the icon
        // fetch has finished.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0]++;
            }
        });

        MessageItemView row = (MessageItemView) adapter.getView(0, null, new FrameLayout(context));

        assertEquals("Game", row.titleView.getText().toString());
        assertEquals("A game", row.subtitleView.getText().toString());
        // One change notice marks the refresh after the icon arrived; the hit count below then
        // shows it took a single request.
        await(() -> refreshed[0] == 1);
        assertEquals(Integer.valueOf(1), server.hits.get("/icon.png"));
        server.stop();
    }
}
