package mobi.dorbelio.android.download;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import mobi.dorbelio.android.core.model.AppInfo;
import mobi.dorbelio.android.core.ui.ViewState;
import mobi.dorbelio.android.core.util.Constants2;
import mobi.dorbelio.android.core.util.DownloadUtils;
import mobi.dorbelio.android.core.util.ViewRegistry;
import mobi.dorbelio.android.database.ProgressListener;

/**
 * Starts the downloads of the app wall and shows their progress in the grid cells.
 */
public class DownloadLauncher {
  private static final int SEGMENTS = 3;

  /** Downloads the package of the app at position. */
  public void onItemClick(int position, Activity activity, List items) {
    AppInfo app = (AppInfo) items.get(position);
    startDownload(activity, app.url, app.id, app.tag, app.packageName);
  }

  /** Message 1: shows arg1 percent in the cell of the app tagged obj. */
  public static void updateProgress(Message message) {
    ProgressBar bar = (ProgressBar) ViewRegistry.progressBars.get(message.obj);
    TextView percent = (TextView) ViewRegistry.percentViews.get(message.obj);
    if (bar != null) {
      bar.setVisibility(View.VISIBLE);
      bar.setProgress(message.arg1);
    }
    if (percent != null) {
      percent.setVisibility(View.VISIBLE);
      percent.setText(message.arg1 + "%");
    }
  }

  /** Message 2: resumes the unfinished downloads (mode 1 in DownloadService, 2 right here). */
  public static void startTask(Activity activity, int mode) {
    DownloadDatabase.setContext(activity.getApplicationContext());
    DownloadDatabase.resumeDownloads(mode);
  }

  /** Downloads for the grid (mode 1) when there is a network. */
  public static void startDownload(Activity activity, String url, int storageType, String tag,
      String title) {
    Context context = activity != null ? activity.getApplicationContext() : DownloadDatabase.getContext();
    if (DownloadUtils.getNetworkInfo(context) == null) {
      DownloadUtils.showText(Constants2.NETWORK_ERROR);
      return;
    }
    runDownload(url, context, 1, title, storageType, tag);
  }

  /**
   * Runs a SegmentedDownloader into the app's folder on its own thread. In mode 1 the grid gets
   * its progress (message 1) and a failure (message 3).
   */
  public static void runDownload(final String url, final Context context, final int mode,
      final String title, final int storageType, final String tag) {
    new Thread() {
      public void run() {
        ProgressListener listener = null;
        if (mode == 1) listener = new ProgressListener() {
          public void onProgress(int progress) {
            Integer size = (Integer) DownloadThread.totalSizes.get(url);
            if (size != null && size.intValue() > 0)
              ViewState.handler.obtainMessage(1, (int) (progress * 100L / size.intValue()), 0, tag)
                  .sendToTarget();
          }
        };
        int downloaded =
            new SegmentedDownloader(context, url, new File(DownloadUtils.getStorageDir(storageType)),
                SEGMENTS, mode, title, storageType, tag).runDownload(listener);
        Integer size = (Integer) DownloadThread.totalSizes.get(url);
        if (mode == 1 && (size == null || downloaded < size.intValue()))
          ViewState.handler.obtainMessage(3, Constants2.DOWNLOAD_ERROR).sendToTarget();
      }
    }.start();
  }
}
