/*
 * DownloadJob.download calls this once a second with bytes done.
 */
package mobi.dorbelio.android.database;

public interface ProgressListener {
    void onProgress(int progress);
}
