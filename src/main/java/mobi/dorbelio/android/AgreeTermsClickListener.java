/*
 * Dialog button handler that records agreement to the terms in default shared preferences, then
 * posts ShowLoginFormRunnable to loginLayout to reveal the login form.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class AgreeTermsClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	AgreeTermsClickListener(LoginActivity parent) {
		super();
		this.activity = parent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext())
				.edit();
		editor.putBoolean("AgreedTerms", true);
		// commit writes synchronously, so the flag is stored before the form appears.
		editor.commit();
		activity.loginLayout.post(new ShowLoginFormRunnable(this));
	}
}
