/*
 * Exercises the ad API clients against a local server that holds offers and details and can refuse
 * requests. Before each test the API URLs are pointed at that server and both client singletons
 * are reset. The tests check that offers and details come back parsed, that each request carries
 * the query or id, that creating the client logs no device id, and that stats the server refuses
 * are kept and sent again with later ones.
 */
package mobi.dorbelio.android.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import mobi.dorbelio.android.SdkTests;
import mobi.dorbelio.android.common.util.Constants2;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stubs.AdServer;
import stubs.CryptoProvider;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Context context;
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        CryptoProvider.install();
        context = RuntimeEnvironment.getApplication();
        server = new AdServer(Constants2.CRYPTO_KEY_PART + Constants2.CRYPTO_KEY_PART);
        Constants2.API_URL = server.url("/offer");
        Constants2.DETAIL_API_URL = server.url("/detail");
        // Both clients are singletons in static "instance" fields. Clearing them means each test
        // gets clients built after its own setup.
        SdkTests.clear(ApiClient.class, "instance");
        SdkTests.clear(JsonApiClient.class, "instance");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchItemsReturnsTheOffersDecrypted() throws Exception {
        server.offers = "[{\"packageName\":\"com.example.game\",\"title\":\"Game\",\"closeDelaySeconds\":5}]";

        // The query goes out inside the request. The last assert reads it back from the first
        // request the server recorded.
        ApiItem[] items = ApiClient.getInstance(context).fetchItems("games");

        assertEquals("com.example.game", items[0].packageName);
        assertEquals(5, items[0].closeDelaySeconds);
        assertEquals("games", new JSONObject(server.received.get(0)).getString("query"));
    }

    @Test
    public void clientLogsNoImei() {
        // Grants the phone-state permission and sets a device id, so the id is available when the
        // client is created and the log scan below has something to catch.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("490154203237518");

        ApiClient.getInstance(context);

        // Every log line written so far is checked for the id.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("490154203237518"));
        }
    }

    @Test
    public void fetchDetailReturnsResultAndDetails() throws Exception {
        server.details.put("42", "{\"title\":\"Game\",\"size\":2048}");
        server.details.put("43", "{\"title\":\"Puzzle\",\"size\":512}");

        // Two fetches on the same singleton show that the second call returns its own record, not
        // the first one.
        HashMap value = JsonApiClient.getInstance(context).fetchDetail("1", "42");
        HashMap other = JsonApiClient.getInstance(context).fetchDetail("1", "43");

        // Result and details come back in one map keyed by class name; code 0 belongs to the
        // accepted request.
        assertEquals(0, ((ApiResult) value.get(ApiResult.class.getName())).code);
        assertEquals(2048, ((ApiDetail[]) value.get(ApiDetail.class.getName()))[0].size);
        assertEquals("Puzzle", ((ApiDetail[]) other.get(ApiDetail.class.getName()))[0].title);
        assertEquals("42", new JSONObject(server.received.get(0)).getJSONObject("request").getString("id"));
    }

    @Test
    public void statsSendPostsTheStoredReportsAndKeepsThemWhenRefused() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so each send has finished by the time
        // the idle that follows returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ApiOwner.getInstance().report(context, "com.example.game", 3);

        // The first send is refused with 503, and the stored text stays "com.example.game,3;12,1".
        // The second send appends another "12,1" and posts all three entries, which the server
        // records as its first request.
        server.refuseWith = 503;
        ApiOwner.getInstance().sendStats(context, 12, 1);
        shadowOf(Looper.getMainLooper()).idle();
        server.refuseWith = 0;
        ApiOwner.getInstance().sendStats(context, 12, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.example.game,3;12,1;12,1",
                new JSONObject(server.received.get(0)).getJSONObject("request").getString("id"));
    }
}
