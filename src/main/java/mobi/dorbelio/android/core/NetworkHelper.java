package mobi.dorbelio.android.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Notifications of the downloader.
 */
public class NetworkHelper
{
	private static final String CHANNEL_ID = "sdk_downloads";

	/**
	 * Shows notification id with the given text and title; flags are added to the notification's,
	 * the intent (may be null) runs on a tap, and a progress from 0 to 100 shows a bar (-1 none).
	 */
	public static void showNotification(int icon, Context context, String text, int id, int flags,
			Intent intent, String title, int progress)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26)
		{
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(text);
		if (intent != null)
		{
			builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		if (progress >= 0)
		{
			builder.setProgress(100, progress, false);
		}
		Notification notification = builder.build();
		notification.flags |= flags;
		nm.notify(id, notification);
	}
}
