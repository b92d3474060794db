package mobi.dorbelio.android.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.dorbelio.android.core.ui.AppAdapter;
import mobi.dorbelio.android.core.util.Constants2;

/**
 * Fetches an app's icon into the file AppAdapter reads it from.
 */
public class ThumbnailLoader {

  /**
   * Downloads url to <external storage>/BASE_DIR<id>/ICON_NAME+ICON_EXT on its own thread, then
   * lets the adapter ask for the URL again and sends the handler what=1, or the URL as obj when
   * the download failed.
   */
  public void load(final String url, final int id, final Handler handler) {
    new Thread() {
      public void run() {
        Message message = Message.obtain();
        try {
          File icon = new File(Environment.getExternalStorageDirectory() + "/" + Constants2.BASE_DIR
              + id + "/" + Constants2.ICON_NAME + Constants2.ICON_EXT);
          icon.getParentFile().mkdirs();
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          connection.setConnectTimeout(5000);
          InputStream in = connection.getInputStream();
          // Written under another name first, so the adapter never reads a partial icon.
          File partial = new File(icon.getPath() + "s");
          OutputStream out = new FileOutputStream(partial);
          byte[] buffer = new byte[4096];
          int count;
          while ((count = in.read(buffer)) != -1)
            out.write(buffer, 0, count);
          out.close();
          in.close();
          partial.renameTo(icon);
          message.what = 1;
        } catch (Exception e) {
          message.obj = url;
        }
        AppAdapter.requestedIcons.remove(url);
        handler.sendMessage(message);
      }
    }.start();
  }
}
