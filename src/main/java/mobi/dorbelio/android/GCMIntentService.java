/*
 * Handles push messaging through the GCM base service. onRegistered stores the registration id
 * under device_token in the default shared preferences, and onError and onUnregistered overwrite
 * it. onMessage reads the message extra and passes it to showNotification. That method posts a
 * status-bar notification that opens TabViewActivity and sends a broadcast on a custom action.
 */
package mobi.dorbelio.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMBaseIntentService;

import mobi.dorbelio.androidc.R;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	private void showNotification(Context context, String message) {
		// compareTo against "" returns the trimmed length, so only a message with non-whitespace
		// text gets a notification; null, empty and blank messages are dropped silently.
		if (message != null && message.trim().compareTo("") > 0) {
			// Use the same text for the ticker and the expanded notification
			String tickerText = message;

			// Set the icon, scrolling text and timestamp
			NotificationManager mNM = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.jackdlogoalert, tickerText, System.currentTimeMillis());

			// The PendingIntent to launch our activity if the user selects this notification
			String contentTitle = context.getString(R.string.app_name);
			Intent startIntent = new Intent(context, TabViewActivity.class);
			startIntent.putExtra("CALLER_ID", 1);
			// SINGLE_TOP together with CLEAR_TOP reuses an existing TabViewActivity and closes the
			// activities above it instead of stacking a new copy.
			startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, startIntent, 0);

			notification.setLatestEventInfo(context, contentTitle, message, contentIntent);
			notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
			// Vibration is always on; sound is added only when the AlertSound preference is true,
			// and it defaults to false.
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			if (sp.getBoolean("AlertSound", false))
				notification.defaults |= Notification.DEFAULT_SOUND;
			// The id is fixed at 0, so each new message replaces the previous notification instead
			// of adding another.
			mNM.notify(0, notification);

			// Receivers for this action learn that a message arrived; the extra carries a fixed
			// text, not the pushed message.
			sendBroadcast(new Intent("android.intent.action.DORBELIO").putExtra("message", "I will be sent!"));
		}
	}

	@Override
	public void onError(Context context, String errorId) {
		// An error clears device_token to an empty string, the same way onUnregistered does.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		editor.putString("device_token", "");
		editor.commit();
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");

		// Notifies user
		showNotification(context, message);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		editor.putString("device_token", registrationId);
		editor.commit();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		editor.putString("device_token", "");
		editor.commit();
	}

}
