/*
 * Started service that runs one download per start command, taking its URL, mode, title, folder id
 * and tag from the intent's extras.
 */
package mobi.dorbelio.android.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import mobi.dorbelio.android.download.DownloadDatabase;
import mobi.dorbelio.android.download.DownloadLauncher;
import mobi.dorbelio.android.core.util.SdkConstants;

/**
 * Runs a download that DownloadDatabase.resumeDownloads(1) hands it in the intent's extras.
 */
public class DownloadService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent carries no download, so that start does nothing.
		if (intent != null)
		{
			DownloadDatabase.setContext(getApplicationContext());
			// Missing extras default to mode 1 and folder 0.
			DownloadLauncher.runDownload(intent.getStringExtra(SdkConstants.KEY_URL), getApplicationContext(),
					intent.getIntExtra(SdkConstants.KEY_MODE, 1), intent.getStringExtra(SdkConstants.KEY_TITLE),
					intent.getIntExtra(SdkConstants.COLUMN_STORAGE_TYPE, 0),
					intent.getStringExtra(SdkConstants.COLUMN_TAG));
		}
		// If the process is killed, the system does not recreate the service by itself.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
