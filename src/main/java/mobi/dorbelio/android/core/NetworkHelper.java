package mobi.dorbelio.android.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Notifications of the downloader.
 */
public class NetworkHelper
{
	/**
	 * Shows notification id with the given text and title; flags are added to the notification's,
	 * the intent (may be null) runs on a tap, and a progress from 0 to 100 shows a bar (-1 none).
	 */
	public static void showNotification(int icon, Context context, String text, int id, int flags,
			Intent intent, String title, int progress)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, text, System.currentTimeMillis());
		if (progress >= 0)
		{
			notification.extras.putInt(Notification.EXTRA_PROGRESS_MAX, 100);
			notification.extras.putInt(Notification.EXTRA_PROGRESS, progress);
		}
		notification.setLatestEventInfo(context, title, text,
				intent == null ? null : PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		notification.flags |= flags;
		nm.notify(id, notification);
	}
}
