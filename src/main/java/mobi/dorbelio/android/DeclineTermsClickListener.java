/*
 * Dialog button handler that stores AgreedTerms as false in default shared preferences and closes
 * LoginActivity.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class DeclineTermsClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	DeclineTermsClickListener(LoginActivity parent) {
		super();
		this.activity = parent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext())
				.edit();
		editor.putBoolean("AgreedTerms", false);
		// commit is synchronous, so the refusal is saved before finish ends the activity.
		editor.commit();
		activity.finish();
	}
}
