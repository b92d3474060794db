/*
 * Starts a download on a new thread when the network is up; otherwise it shows a no-network toast.
 */
package mobi.dorbelio.android.database;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import mobi.dorbelio.android.service.Dispatcher;
import mobi.dorbelio.android.service.NetworkHelper;
import mobi.dorbelio.android.service.util.AppUtils;
import mobi.dorbelio.android.service.util.Constants2;
import mobi.dorbelio.android.service.util.NetworkUtils;
import org.project.common.tool.Networks;

public class Downloader {


	public static Map taskRegistry = new HashMap();
	private static Map pendingTasks = new HashMap();



	/**
	 * Type 11111 saves to the internal directory with no notification. Any other type is marked in
	 * ImageLoader.inProgress, shows shared notification 100 at 0 percent and saves under the
	 * type's download directory. mode, folderName and fileName pass straight to DownloadTask.
	 */
	public static void start2(final String url, final Context context, final int mode, String folderName, final int type, String fileName){
		if (Networks.isNetworkAvailable(context)){
			Dispatcher.getInstance().dispatch(context,type,1);
			DownloadTask task;
			if(type == 11111){
				task = new DownloadTask(url, NetworkUtils.internalDir, context, mode, folderName, type, fileName);
			}else{
				ImageLoader.inProgress.add(url);
				Intent intent = new Intent();
				NetworkHelper.showNotification(android.R.drawable.stat_sys_download, context, Constants2.NOTIFY_DOWNLOADING, 100, Notification.FLAG_AUTO_CANCEL, intent, fileName, 0);
				task = new DownloadTask(url, AppUtils.getDownloadDir(type), context, mode, folderName, type, fileName);
			}
			new Thread(task).start();
		}else{
			Runnable toast = new Runnable() {
				public void run() {
					Toast.makeText(context, Constants2.MSG_NO_NETWORK, Toast.LENGTH_LONG).show();
				}
			};
			// A download thread has no looper to show a toast on, so it hands the toast to the main one.
			if (Looper.myLooper() != null) toast.run(); else new Handler(Looper.getMainLooper()).post(toast);
		}
	}


}
