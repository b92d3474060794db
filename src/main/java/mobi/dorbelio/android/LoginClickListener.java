/*
 * Login button handler: reads email and password from the form, checks both with Validator, then
 * stores them and asks LoginActivity to send the login request, or shows an invalid-login alert.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Validator;
import mobi.dorbelio.androidc.R;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;
	LoginClickListener(LoginActivity parent) {
		super();
		this.activity = parent;
	}

	public void onClick(View v) {
		String email = ((EditText) activity
				.findViewById(R.id.login_edittext_email)).getText()
				.toString().toLowerCase(Locale.US);
		String password = ((EditText) activity
				.findViewById(R.id.login_edittext_password)).getText()
				.toString();
		// Both checks must pass; failing either shows the same InvalidLoginInformation alert and
		// stores nothing.
		if (Validator.ValidateEmail(email)
				&& Validator.ValidatePassword(password)) {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(activity.getBaseContext())
					.edit();
			// Credentials are saved before sendLoginRequest runs, so they are in place when it
			// starts.
			DorbelioSharedPreferences.putString(activity.getBaseContext(),
					"Email", email);
			DorbelioSharedPreferences.putString(activity.getBaseContext(),
					"Password", password);
			editor.commit();
			activity.sendLoginRequest();

		} else {
			AlertMessageFactory.displayAlert(activity,
					AlertMessageType.InvalidLoginInformation, false);
		}

	}
}
