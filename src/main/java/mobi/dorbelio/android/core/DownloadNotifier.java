package mobi.dorbelio.android.core;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

import mobi.dorbelio.android.core.util.DownloadUtils;
import mobi.dorbelio.android.core.util.SdkConstants;

/**
 * Reports an app's status to the ad server: 2 downloaded, 3 installed. A report the server does
 * not take is queued with DownloadUtils.saveStatus.
 */
public class DownloadNotifier
{
	private static DownloadNotifier instance;

	public static synchronized DownloadNotifier getInstance()
	{
		if (instance == null)
		{
			instance = new DownloadNotifier();
		}
		return instance;
	}

	public void updateStatus(Context context, int id, int status)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(SdkConstants.REPORT_URL
					+ "?id=" + id + "&status=" + status).openConnection();
			connection.setConnectTimeout(5000);
			int code = connection.getResponseCode();
			connection.disconnect();
			if (code / 100 == 2)
			{
				return;
			}
		}
		catch (Exception e)
		{
		}
		DownloadUtils.saveStatus(context, id + "," + status);
	}
}
