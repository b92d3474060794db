/*
 * Downloads a URL to a local path on a worker thread that ImageLoader.downloadFile starts, then
 * signals the handler.
 */
package mobi.dorbelio.android.database;

import android.os.Handler;

import java.io.IOException;

import mobi.dorbelio.android.service.util.AppUtils;

class FileDownloadTask implements Runnable {
    final ImageLoader owner;
    final String url;
    final String destination;
    final Handler handler;

    FileDownloadTask(ImageLoader owner, String url, String destination, Handler handler) {
        this.owner = owner;
        this.url = url;
        this.destination = destination;
        this.handler = handler;
    }

    public void run() {
        try {
            AppUtils.downloadFile(url, destination);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Empty message 0 is sent whether or not the download threw, so it marks completion, not
        // success.
        this.handler.sendEmptyMessage(0);
    }
}
