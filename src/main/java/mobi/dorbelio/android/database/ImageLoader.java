/*
 * Starts bitmap loads and file downloads on one new thread per call. It also holds static tracking
 * collections shared with DownloadJob and Downloader.
 */
package mobi.dorbelio.android.database;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader {
	
	/**
	 * Waiting downloads by URL, each holding URL, folder name, type and file name.
	 */
	public static Map pendingLoads = new HashMap();
	public static List inProgress  = new ArrayList();
	public static List loadQueue   = new ArrayList();
	public static Map bitmapCache  = new HashMap();
	


	public void loadBitmap(final String url, final int position, final Handler handler) {
		if(url != null){
			new Thread(new BitmapLoadTask(this, url, position, handler)).start();
		}
	}
	
	
	
	public void downloadFile(String url, String target, Handler handler){
        new Thread(new FileDownloadTask(this, url, target, handler)).start();
	}


	
}
