package mobi.dorbelio.android.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import mobi.dorbelio.android.core.util.SdkConstants;

/**
 * Fetches one segment of a SegmentedDownloader's file into its place in the file. Segments are
 * numbered from 1; downloaded counts the segment's bytes already in the file and becomes -1 when
 * the fetch failed, for the downloader to start the segment again from its saved progress.
 *
 * Mode 1 asks for the segment's missing bytes with a Range request. Any other mode is a fresh
 * start: segment 1 reads the downloader's first response, which begins at byte 0, and the other
 * segments ask for their ranges.
 */
public class DownloadThread extends Thread {
  // Content length by URL, as the downloader's first response gave it.
  public static Map totalSizes = new ConcurrentHashMap();
  // By downloader, the bytes present in each segment: on a fresh start those of the segments
  // with a thread, on a resume (mode 1) the stored progress, updated by the segments' threads.
  private static final Map presentBytes = new WeakHashMap();

  private final SegmentedDownloader downloader;
  private final URL url;
  private final File file;
  private final int segmentSize;
  private final int segmentIndex;
  private final HttpURLConnection connection;
  private final int mode;
  private final int length;
  private int downloaded;
  private boolean done;

  public DownloadThread(SegmentedDownloader downloader, URL url, File file, int segmentSize,
      Integer downloaded, int segmentIndex, HttpURLConnection connection, int mode) {
    this.downloader = downloader;
    this.url = url;
    this.file = file;
    this.segmentSize = segmentSize;
    this.downloaded = downloaded.intValue();
    this.segmentIndex = segmentIndex;
    this.connection = connection;
    this.mode = mode;
    // The last segment ends at the end of the file.
    int total = ((Integer) totalSizes.get(url.toString())).intValue();
    this.length = Math.max(0, Math.min(segmentSize, total - segmentSize * (segmentIndex - 1)));
    present().put(Integer.valueOf(segmentIndex), Integer.valueOf(this.downloaded));
  }

  private Map present() {
    synchronized (presentBytes) {
      Map map = (Map) presentBytes.get(this.downloader);
      if (map == null) {
        map = new ConcurrentHashMap();
        if (this.mode == 1) map.putAll(DownloadDatabase.loadSegmentProgress(this.url.toString()));
        presentBytes.put(this.downloader, map);
      }
      return map;
    }
  }

  public boolean isDone() {
    return this.done;
  }

  public long getDownloaded() {
    return this.downloaded;
  }

  @Override
  public void run() {
    try {
      if (this.downloaded < this.length) {
        int start = this.segmentSize * (this.segmentIndex - 1) + this.downloaded;
        InputStream in;
        if (this.mode != 1 && this.segmentIndex == 1 && this.downloaded == 0) {
          in = this.connection.getInputStream();
        } else {
          HttpURLConnection request = (HttpURLConnection) this.url.openConnection();
          request.setConnectTimeout(5000);
          request.setRequestMethod(SdkConstants.REQUEST_METHOD);
          request.setRequestProperty(SdkConstants.HEADER_ACCEPT, SdkConstants.ACCEPT_VALUE);
          request.setRequestProperty(SdkConstants.HEADER_ACCEPT_LANGUAGE, SdkConstants.ACCEPT_LANGUAGE_VALUE);
          request.setRequestProperty(SdkConstants.HEADER_REFERER, this.url.toString());
          request.setRequestProperty(SdkConstants.HEADER_CHARSET, SdkConstants.CHARSET_VALUE);
          request.setRequestProperty(SdkConstants.HEADER_USER_AGENT, SdkConstants.USER_AGENT_VALUE);
          request.setRequestProperty(SdkConstants.HEADER_CONNECTION, SdkConstants.CONNECTION_VALUE);
          request.setRequestProperty("Range",
              "bytes=" + start + "-" + (start + this.length - this.downloaded - 1));
          in = request.getInputStream();
        }
        RandomAccessFile out = new RandomAccessFile(this.file, "rw");
        out.seek(start);
        byte[] buffer = new byte[15360];
        long saved = 0L;
        int count;
        // Reads no further than the segment's end; a cancel stops it.
        while (this.downloaded < this.length && !this.downloader.isCancelled()
            && (count = in.read(buffer, 0, Math.min(buffer.length, this.length - this.downloaded))) != -1) {
          out.write(buffer, 0, count);
          this.downloaded += count;
          report();
          long now = System.currentTimeMillis();
          if (now - saved > 800L) {
            this.downloader.updateSegmentProgress(this.segmentIndex, this.downloaded);
            saved = now;
          }
        }
        out.close();
        in.close();
        this.downloader.updateSegmentProgress(this.segmentIndex, this.downloaded);
        if (this.downloaded < this.length && !this.downloader.isCancelled())
          throw new IOException("segment " + this.segmentIndex + " ended early");
      }
      this.done = true;
    } catch (Exception e) {
      this.downloaded = -1;
    }
  }

  /** Hands the downloader the bytes of the whole file now present. */
  private void report() {
    Map map = present();
    // Summed and set under the downloader's lock, so an older sum never comes last.
    synchronized (this.downloader) {
      map.put(Integer.valueOf(this.segmentIndex), Integer.valueOf(this.downloaded));
      int sum = 0;
      for (Iterator it = map.values().iterator(); it.hasNext();)
        sum += ((Integer) it.next()).intValue();
      this.downloader.setDownloaded(sum);
    }
  }
}
