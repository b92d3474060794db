/*
 * Reads and writes string settings in the default shared preferences, passing each stored value
 * through Crypts with one fixed key. A companion boolean, stored under the key plus a postfix,
 * marks values already stored that way. Plain values found without that marker are rewritten
 * through putString on their first read, so later reads take the decrypt branch.
 */
package mobi.dorbelio.android.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.project.common.tool.Crypts;

public class DorbelioSharedPreferences {
	private static final String JSP_KEY_POSTFIX = "ENFCTR";
	private static final String JSP_KEY = "PREFS_CRYPT_KEY_PLACEHOLDER";

	public static String getString(Context context, String key, String defaultValue){
		String value = defaultValue;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		if (settings.getBoolean(key + JSP_KEY_POSTFIX, false)) {
			value = Crypts.decrypt(JSP_KEY, settings.getString(key, defaultValue));
		} else {
			// Read the plain value before it is stored encrypted
			String plainValue = settings.getString(key, defaultValue);
			putString(context, key, plainValue);

			value = plainValue;
		}

		return value;
	}

	/**
	 * Writes the value and its marker in one commit, so a later getString decrypts it rather than
	 * rewriting it.
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, Crypts.encrypt(JSP_KEY, value));
		editor.putBoolean(key + JSP_KEY_POSTFIX, true);
		editor.commit();
	}
}
