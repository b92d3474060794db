/*
 * Runs each download on a new thread and returns at once.
 */
package mobi.dorbelio.android.download2;

import android.os.Handler;

public class Downloader {

    public void download(String url, String path, Handler handler) {
        Thread t = new Thread(new DownloadTask(this, url, path, handler));
        t.start();
    }

}
