/*
 * Keeps the app's settings in the private "settings" preferences through one shared instance;
 * savePosition stores a location as two floats.
 */
package mobi.dorbelio.android.service;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager {

	private static SettingsManager instance;

	private final SharedPreferences prefs;

	private SettingsManager(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static synchronized SettingsManager getInstance(Context context) {
		if (instance == null) {
			// The application context, so the shared instance holds no activity.
			instance = new SettingsManager(context.getApplicationContext());
		}
		return instance;
	}

	public void savePosition(double latitude, double longitude) {
		// Stored as floats, so precision drops to about seven digits.
		prefs.edit().putFloat("Latitude", (float) latitude).putFloat("Longitude", (float) longitude).commit();
	}
}
