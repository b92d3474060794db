/*
 * Shows the app wall in a test activity, with its app list, icon and package served by a local
 * file server and the list and report URLs pointed there. setUp records whether the view was in
 * its loading state before the activity starts. One test waits for both cells and the cached icon,
 * then taps a cell and follows the download to a complete notification and the full bytes on disk.
 * The other test makes the server refuse the package and expects the download error toast.
 */
package mobi.dorbelio.android.core.ui;

import static mobi.dorbelio.android.download.SegmentedDownloaderTest.await;
import static mobi.dorbelio.android.download.SegmentedDownloaderTest.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobi.dorbelio.android.core.ActivityHelper;
import mobi.dorbelio.android.core.util.AppInfoCache;
import mobi.dorbelio.android.core.util.Constants2;
import mobi.dorbelio.android.core.util.DownloadUtils;
import mobi.dorbelio.android.core.util.SdkConstants;
import mobi.dorbelio.android.core.util.ViewRegistry;
import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
public class AppListViewTest {
  /** The host: an activity that shows the app wall. */
  public static class WallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The wall view becomes the content's first child, which setUp reads after create.
      ActivityHelper.setUpContent(this);
    }
  }

  private FileServer server;
  private byte[] apk;
  private AppListView list;
  /**
   * Whether the view was in its loading state right after create, read before the rest of the
   * lifecycle runs.
   */
  private boolean loading;

  @Before
  public void setUp() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    server = new FileServer();
    SdkConstants.REPORT_URL = server.url("/report");
    // A 30000-byte zip from the downloader test is served as the package and kept for the byte
    // comparison at the end.
    apk = zip(30000);
    String icon = server.put("/alpha.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")));
    // The ad server's answer: the apps the host hands it.
    Constants2.APP_LIST_URL = server.put("/apps.json", ("[{\"id\":21,\"title\":\"Alpha\",\"packageName\":\"com.example.alpha\","
        + "\"tag\":\"alpha\",\"iconUrl\":\"" + icon + "\",\"url\":\"" + server.put("/alpha.apk", apk) + "\"},"
        + "{\"id\":22,\"name\":\"Beta\",\"packageName\":\"com.example.beta\",\"tag\":\"beta\"}]").getBytes("UTF-8"));

    ActivityController<WallActivity> controller = Robolectric.buildActivity(WallActivity.class).create();
    list = (AppListView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    // Loading: the spinner shows, the grid does not.
    loading = list.gridView.getVisibility() == View.GONE && list.getChildAt(3).getVisibility() == View.VISIBLE;
    // The rest of the lifecycle runs only after the loading state has been read.
    controller.start().postCreate(null).resume().visible();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private AppItemView cell(int i) {
    // Cells are the grid's children in the order of the served list.
    return (AppItemView) list.gridView.getChildAt(i);
  }

  @Test
  public void showsTheAppsAndDownloadsOneOnATap() throws Exception {
    assertTrue(loading);
    // The icon counts as loaded once the cell holds a bitmap, and by then it must also be cached
    // as a file in app 21's storage directory.
    await(() -> list.gridView.getChildCount() == 2 && cell(0).iconView.getDrawable() instanceof BitmapDrawable);
    assertEquals(View.GONE, list.getChildAt(3).getVisibility());
    assertEquals("Alpha", cell(0).titleView.getText().toString());
    assertEquals("Beta", cell(1).titleView.getText().toString());
    assertTrue(new File(DownloadUtils.getStorageDir(21), Constants2.ICON_NAME + Constants2.ICON_EXT).exists());

    list.gridView.performItemClick(cell(0), 0, 0);

    NotificationManager nm = (NotificationManager) list.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    // The download notification uses the app's id, 21, as its notification id.
    await(() -> shadowOf(nm).getNotification(21) != null);
    // Percent views are registered under the app's tag, so "alpha" finds the progress text for the
    // first cell.
    await(() -> "100%".equals(((TextView) ViewRegistry.percentViews.get("alpha")).getText().toString()));
    assertTrue(((View) ViewRegistry.percentViews.get("alpha")).isShown());
    Notification done = shadowOf(nm).getNotification(21);
    assertEquals(SdkConstants.NOTIFY_TITLE_COMPLETE, done.extras.getString(Notification.EXTRA_TEXT));
    // The package is saved in app 21's directory under a name that hashName derives from its URL.
    File file = new File(DownloadUtils.getStorageDir(21), AppInfoCache.hashName(server.url("/alpha.apk")));
    assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
  }

  @Test
  public void refusedDownloadShowsTheError() throws Exception {
    await(() -> list.gridView.getChildCount() == 2);
    // The list has already loaded, so only the download request that follows gets the 403.
    server.refuseWith = 403;

    list.gridView.performItemClick(cell(0), 0, 0);

    await(() -> Constants2.DOWNLOAD_ERROR.equals(ShadowToast.getTextOfLatestToast()));
  }
}
