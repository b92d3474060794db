/*
 * Loads one bitmap on a worker thread that ImageLoader.loadBitmap starts, then reports through the
 * Handler. After a two-second pause it drops the URL from AppListAdapter.requestedKeys. It sends
 * message 1 on success, or a message whose obj is the URL (what stays 0) when no bitmap came back.
 */
package mobi.dorbelio.android.database;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import mobi.dorbelio.android.overlay.AppListAdapter;
import mobi.dorbelio.android.service.util.AppUtils;

class BitmapLoadTask implements Runnable {
    final ImageLoader owner;
    final String url;
    final int position;
    final Handler handler;

    BitmapLoadTask(ImageLoader owner, String url, int position, Handler handler) {
        this.owner = owner;
        this.url = url;
        this.position = position;
        this.handler = handler;
    }

    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = AppUtils.loadBitmap(url);
            if(bitmap != null){
                // The cache is keyed by list position, not by URL.
                AppUtils.cacheBitmap(position, bitmap);
            }else{
                // One more attempt; a bitmap from this try is reported but not cached.
                bitmap = AppUtils.loadBitmap(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        AppListAdapter.requestedKeys.remove(this.url);

        if(bitmap == null){
            Message message = new Message();
            message.obj = url;
            this.handler.sendMessage(message);
        }else{
            this.handler.sendEmptyMessage(1);
        }
    }
}
