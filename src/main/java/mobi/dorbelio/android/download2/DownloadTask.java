/*
 * Runnable that fetches url into path with DimenUtil.downloadFile, then sends empty message 0 to
 * handler; on IOException it prints the stack trace and sends no message.
 */
package mobi.dorbelio.android.download2;

import android.os.Handler;

import java.io.IOException;

import mobi.dorbelio.android.common.util.DimenUtil;

class DownloadTask implements Runnable {

    final Downloader owner;
    final String url;
    final String path;
    final Handler handler;

    DownloadTask(Downloader owner, String url, String path, Handler handler) {
        this.owner = owner;
        this.url = url;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            DimenUtil.downloadFile(url, path);
            handler.sendEmptyMessage(0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
