/*
 * Stand-in for the OpenUDID library's OpenUDID_manager (an id for the device that stays the same
 * across launches). sync() makes a random id the first time and keeps it in the app's prefs.
 */
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Locale;

public class OpenUDID_manager {
	private static final String PREFS = "openudid_prefs";
	private static final String PREF_KEY = "openudid";
	private static volatile String openUDID;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_KEY, null);
		if (id == null) {
			id = String.format(Locale.US, "%016x", new SecureRandom().nextLong());
			prefs.edit().putString(PREF_KEY, id).commit();
		}
		openUDID = id;
	}

	public static boolean isInitialized() {
		return openUDID != null;
	}

	/** The id, or null before sync(). */
	public static String getOpenUDID() {
		return openUDID;
	}
}
