/*
 * Downloads one URL into a temporary file by splitting its length into a fixed number of equal
 * segments, each handed to a DownloadThread, and resumes from per-segment counts kept through
 * DownloadDatabase. The constructor opens the connection, through a proxy when one is required,
 * reads the length and loads saved progress. runDownload starts threads for unfinished segments,
 * rewrites the progress rows, then polls every second until none is running, restarting failed
 * threads while its retry budget lasts. Threads report through setDownloaded and
 * updateSegmentProgress, which update the shared map and the database. Once the total equals the
 * length, finishDownload renames and verifies the file, then notifies or retries.
 */
package mobi.dorbelio.android.download;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.dorbelio.android.core.DownloadNotifier;
import mobi.dorbelio.android.core.NetworkHelper;
import mobi.dorbelio.android.core.util.AppInfoCache;
import mobi.dorbelio.android.core.util.DownloadUtils;
import mobi.dorbelio.android.core.util.SdkConstants;
import mobi.dorbelio.android.core.ui.ViewState;
import mobi.dorbelio.android.database.ProgressListener;

public class SegmentedDownloader {
  /**
   * Opened in the constructor and passed to every DownloadThread started later.
   */
  private HttpURLConnection connection = null;

  // Verification attempts per URL, shared by all downloaders.
  private static Map retryCounts = new HashMap();

  private Context context;
  private String fileName;
  private String title;
  private String url;
  private String tag;
  private int storageType;
  private int contentLength = 0;
  /**
   * A single budget shared by all segments of this downloader: each failed thread seen by the
   * polling loop uses one, so three restarts in total are allowed.
   */
  private int remainingRetries = 3;

  private File file;

  private boolean cancelled;
  /**
   * 1 sends completion and retry messages to ViewState.handler; any other value retries through
   * DownloadLauncher in mode 2.
   */
  private int notifyMode;
  /**
   * Bytes done across all segments. Segment threads replace it through setDownloaded, while the
   * polling loop and the completion check read it.
   */
  private int totalDownloaded = 0;
  /**
   * Bytes per segment, rounded up so the segments together cover the whole length.
   */
  private int segmentSize;
  private DownloadThread[] segments;

  /**
   * Segment number, starting at 1, mapped to bytes done. It is concurrent because segment threads
   * update it while runDownload reads it and saves it.
   */
  private Map segmentProgress = new ConcurrentHashMap();

  /**
   * Every failure is swallowed. If the server does not answer 200 with a length, contentLength
   * stays 0 and file and fileName stay null.
   */
  public SegmentedDownloader(Context context, String url, File directory,
      int segmentCount, int notifyMode, String title, int storageType, String tag) {
    try {
      this.storageType = storageType;
      this.tag = tag;
      this.title = title;
      this.context = context;
      this.url = url;
      this.notifyMode = notifyMode;
      // Must come before loadSegmentProgress below, which uses the static context set here.
      DownloadDatabase.setContext(context);
      URL downloadUrl = new URL(url);
      if (!directory.exists()) directory.mkdirs();
      this.segments = new DownloadThread[segmentCount];

      if (DownloadUtils.isProxyRequired(context)) {
        this.connection =
            ((HttpURLConnection) downloadUrl.openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(SdkConstants.PROXY_HOST, 80))));
        // openConnection does not contact the server, so the first proxy connection is simply
        // replaced by one through the alternate host when the carrier name matches.
        if (SdkConstants.PROXY_CARRIER.equals(DownloadUtils.getCarrierName(context)))
          this.connection =
              ((HttpURLConnection) downloadUrl.openConnection(new Proxy(Proxy.Type.HTTP,
                  new InetSocketAddress(SdkConstants.PROXY_HOST_ALT, 80))));
      } else {
        this.connection = ((HttpURLConnection) downloadUrl.openConnection());
      }


      // Limits only the connect phase to 5000 ms.
      this.connection.setConnectTimeout(5000);
      this.connection.setRequestMethod(SdkConstants.REQUEST_METHOD);
      this.connection.setRequestProperty(SdkConstants.HEADER_ACCEPT, SdkConstants.ACCEPT_VALUE);
      this.connection.setRequestProperty(SdkConstants.HEADER_ACCEPT_LANGUAGE, SdkConstants.ACCEPT_LANGUAGE_VALUE);
      this.connection.setRequestProperty(SdkConstants.HEADER_REFERER, downloadUrl.toString());
      this.connection.setRequestProperty(SdkConstants.HEADER_CHARSET, SdkConstants.CHARSET_VALUE);
      this.connection.setRequestProperty(SdkConstants.HEADER_USER_AGENT, SdkConstants.USER_AGENT_VALUE);
      this.connection.setRequestProperty(SdkConstants.HEADER_CONNECTION, SdkConstants.CONNECTION_VALUE);

      this.connection.connect();

      // Size, file name and saved progress are set up only for a 200 response with a length (-1:
      // none sent, or a file past 2 GB).
      if (this.connection.getResponseCode() == 200 && this.connection.getContentLength() >= 0) {
        this.contentLength = this.connection.getContentLength();
        // Records the length under the URL in DownloadThread's shared map.
        DownloadThread.totalSizes.put(url, Integer.valueOf(this.contentLength));

        // The trailing "s" marks the file as still in progress; it is dropped once complete.
        this.fileName = (AppInfoCache.hashName(this.url) + "s");
        this.file = new File(directory, this.fileName);
        // Saved counts are copied in as they are; runDownload reuses them only if there is one per
        // segment.
        Map savedProgress = DownloadDatabase.loadSegmentProgress(url);
        if (savedProgress.size() > 0) {
          Iterator iterator = savedProgress.entrySet().iterator();
          while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            this.segmentProgress.put(entry.getKey(), entry.getValue());
          }
        }

        // The resume total is summed only when every segment has a saved count. For example, three
        // segments saved at 100, 334 and 0 start totalDownloaded at 434. A count mismatch leaves
        // it at 0.
        if (this.segmentProgress.size() == this.segments.length) {
          for (int i = 0; i < this.segments.length; i++)
            this.totalDownloaded += ((Integer) this.segmentProgress.get(Integer.valueOf(i + 1)))
                .intValue();
        }
        // Rounds up. 1000 bytes in 3 segments gives 1000 % 3 = 1, so 333 + 1 = 334, while 999
        // bytes gives exactly 333; 3 × 334 = 1002 covers all 1000 bytes.
        this.segmentSize =
            (this.contentLength % this.segments.length == 0 ? this.contentLength
                / this.segments.length : this.contentLength / this.segments.length + 1);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Clears the in-progress rows, renames the file, tells the UI (what 3, the URL) in notifyMode 1,
   * and then verifies the file under its final name. On success it reports status 2, copies the
   * segment rows into "f" when a tag is set, and shows the completion notification.
   */
  private void finishDownload() {
    try {
      DownloadDatabase.deleteRows(this.title, this.context, SdkConstants.TABLE_DOWNLOAD);

      File completedFile = renameTempFile();
      Thread.sleep(100L);

      if (this.notifyMode == 1) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = this.url;
        ViewState.handler.sendMessage(message);
      }

      Thread.sleep(500L);

      // The first finish for a URL starts its attempt count at 1; later finishes keep the existing
      // count.
      if (retryCounts.get(this.url) == null) retryCounts.put(this.url, Integer.valueOf(1));

      if (DownloadUtils.verifyFile(this.context, DownloadUtils.getStorageDir(this.storageType) + "/"
          + this.fileName.substring(0, this.fileName.length() - 1))) {
        DownloadNotifier.getInstance().updateStatus(this.context, this.storageType, 2);

        if (this.tag != null)
          DownloadDatabase.saveSegments(this.url, this.title, this.segmentProgress,
              this.storageType, this.tag, "f");

        Intent openIntent = DownloadUtils.createOpenIntent(this.context, completedFile, true);
        NetworkHelper.showNotification(android.R.drawable.stat_sys_download_done, this.context,
            SdkConstants.NOTIFY_TITLE_COMPLETE, this.storageType, Notification.FLAG_NO_CLEAR, openIntent,
            this.tag, -1);
      } else {
        Thread.sleep(3000L);

        // The first verification failure raises the count to 2 and retries. A failure after that
        // retry gives 3, so the count is reset to 1 and the file is removed without another retry.
        int attempts = ((Integer) retryCounts.get(this.url)).intValue() + 1;
        retryCounts.put(this.url, Integer.valueOf(attempts));
        if (attempts <= 2)
          retry();
        else {
          retryCounts.put(this.url, Integer.valueOf(1));
          DownloadUtils.removeFile(this.fileName.substring(0, this.fileName.length() - 1),
              this.context, this.storageType);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Both paths are built from the storage directory for storageType; the temporary name keeps the
   * "s". The final path is returned whether or not the rename succeeded.
   */
  private File renameTempFile() {
    File finalFile =
        new File(DownloadUtils.getStorageDir(this.storageType) + "/"
            + this.fileName.subSequence(0, this.fileName.length() - 1));
    File tempFile =
        new File(DownloadUtils.getStorageDir(this.storageType) + "/"
            + this.fileName.subSequence(0, this.fileName.length()));
    tempFile.renameTo(finalFile);
    return finalFile;
  }

  /**
   * Deletes the unverified file and starts the download again. In notifyMode 1 it posts message 4
   * with URL, title, storage type as text and tag; otherwise it calls DownloadLauncher.runDownload
   * in mode 2 from this thread.
   */
  private void retry() {
    try {
      DownloadUtils.removeFile(this.fileName.substring(0, this.fileName.length() - 1), this.context,
          this.storageType);

      String[] downloadArgs =
          {this.url, this.title, String.valueOf(this.storageType), this.tag};

      Thread.sleep(2000L);
      if (this.notifyMode == 1) {
        Message message = Message.obtain();
        message.what = 4;
        message.obj = downloadArgs;
        ViewState.handler.sendMessage(message);
      } else {
        DownloadLauncher.runDownload(this.url, this.context, 2, this.title, this.storageType,
            this.tag);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Blocks until every segment has finished, or failed once the restart budget is used up, then
   * returns the bytes counted. A downloader whose server gave no 200 answer (file null) starts
   * nothing, keeps the saved rows for a later run and returns 0.
   */
  public int runDownload(ProgressListener listener) {
    try {
      URL downloadUrl = new URL(this.url);
      if (this.file == null) return 0;

      // Passed to each thread started in the first loop: 1 when saved counts are reused, 10 when
      // every segment starts from zero.
      int mode = 1;

      // Saved progress is reused only with one entry per segment. For example, two saved rows for
      // three segments reset all counts to 0.
      if (this.segmentProgress.size() != this.segments.length) {
        this.segmentProgress.clear();
        for (int k = 0; k < this.segments.length; k++)
          this.segmentProgress.put(Integer.valueOf(k + 1), Integer.valueOf(0));
        this.totalDownloaded = 0;
        mode = 10;
      }

      for (int k = 0; k < this.segments.length; k++) {
        // A thread starts only for a segment below segmentSize while the total is short. With 1000
        // bytes the third 334-byte segment can hold just 332, so only the total check stops it
        // once all 1000 bytes are counted. Skipped segments keep a null slot, which the polling
        // loop ignores.
        if ((((Integer) this.segmentProgress.get(Integer.valueOf(k + 1))).intValue() < this.segmentSize)
            && (this.totalDownloaded < this.contentLength)) {
          this.segments[k] =
              new DownloadThread(this, downloadUrl, this.file, this.segmentSize,
                  (Integer) this.segmentProgress.get(Integer.valueOf(k + 1)), k + 1,
                  this.connection, mode);
          this.segments[k].setPriority(7);
          this.segments[k].start();
        } else {
          this.segments[k] = null;
        }
      }
      // Old rows for this title are removed before the current counts are saved, so the table
      // holds one row per segment. Without a tag nothing is saved, and a later run finds no
      // progress.
      DownloadDatabase.deleteRows(this.title, this.context, SdkConstants.TABLE_DOWNLOAD);

      if (this.tag != null)
        DownloadDatabase.saveSegments(this.url, this.title, this.segmentProgress,
            this.storageType, this.tag, SdkConstants.TABLE_DOWNLOAD);
      boolean running;
      do {
        Thread.sleep(1000L);
        running = false;
        for (int k = 0; k < this.segments.length; k++) {
          if ((this.segments[k] != null) && (!this.segments[k].isDone())) {
            running = true;
            // A failed segment is restarted until the retry budget runs out.
            if (this.segments[k].getDownloaded() == -1L) {
              this.remainingRetries -= 1;
              // Past the budget the segment is given up and gets no new thread; the loop still
              // waits for the others.
              if (this.remainingRetries < 0) {
                this.segments[k] = null;
                continue;
              }
              // A restart resumes from the segment's last recorded count and always uses mode 1.
              this.segments[k] =
                  new DownloadThread(this, downloadUrl, this.file, this.segmentSize,
                      (Integer) this.segmentProgress.get(Integer.valueOf(k + 1)), k + 1,
                      this.connection, 1);
              this.segments[k].setPriority(7);
              this.segments[k].start();
            }
          }
        }
        // The listener gets the running total once per poll, including the final one.
        if (listener != null) listener.onProgress(this.totalDownloaded);
      } while (running);

      // Finishes only when the total equals the length exactly. A shorter total, for example after
      // a segment was given up, returns without finishing and leaves the rows for a later resume.
      if (this.totalDownloaded == this.contentLength) finishDownload();
    } catch (Exception e) {
    }
    return this.totalDownloaded;
  }

  public void cancel() {
    this.cancelled = true;
  }

  /**
   * Replaces the total rather than adding to it, under the same lock as updateSegmentProgress.
   */
  protected synchronized void setDownloaded(int downloaded) {
    this.totalDownloaded = downloaded;
  }

  /**
   * Updates the map and the database row together, so a later constructor can resume from the
   * stored counts.
   */
  protected synchronized void updateSegmentProgress(int segmentIndex, int progress) {
    this.segmentProgress.put(Integer.valueOf(segmentIndex), Integer.valueOf(progress));
    DownloadDatabase.updateSegment(this.url, segmentIndex, progress);
  }

  public boolean isCancelled() {
    return this.cancelled;
  }
}
