package mobi.dorbelio.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NetworkHelper {

	private static final String CHANNEL_ID = "downloads";

	/**
	 * Shows (or replaces) notification id with the text under the title. A progress of 0 to 100
	 * adds a progress bar; -1 shows none. flags are added to the notification's flags.
	 */
	public static void showNotification(int icon, Context context, String text, int id, int flags,
			Intent intent, String title, int progress) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, text, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(text)
				.setContentIntent(PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (progress >= 0) {
			builder.setProgress(100, progress, false).setContentInfo(progress + "%");
		}
		Notification notification = builder.build();
		notification.flags |= flags;
		manager.notify(id, notification);
	}

	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}
