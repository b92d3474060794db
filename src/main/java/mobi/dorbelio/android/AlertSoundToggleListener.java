/*
 * Saves the alert-sound toggle to the app's default shared preferences each time it is clicked.
 * The stored boolean is read elsewhere under the key "AlertSound".
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ToggleButton;

class AlertSoundToggleListener implements View.OnClickListener
{
	final AccountActivity	activity;
	private final ToggleButton		tb;

	AlertSoundToggleListener(AccountActivity activity, ToggleButton tb)
	{
		this.activity = activity;
		this.tb = tb;
	}

	/**
	 * A ToggleButton flips its checked state before calling its click listener, so isChecked
	 * already holds the new value. commit writes to disk before returning.
	 */
	public void onClick(View v)
	{
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor editor = p.edit();
		editor.putBoolean("AlertSound", tb.isChecked());
		editor.commit();
	}
}
