package mobi.dorbelio.android.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class NetworkHelper {

	/**
	 * Shows (or replaces) notification id with the text under the title. A progress of 0 to 100
	 * adds a progress bar; -1 shows none. flags are added to the notification's flags.
	 */
	public static void showNotification(int icon, Context context, String text, int id, int flags,
			Intent intent, String title, int progress) {
		mobi.dorbelio.android.core.NetworkHelper.showNotification(icon, context, text, id, flags, intent, title, progress);
	}

	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}
