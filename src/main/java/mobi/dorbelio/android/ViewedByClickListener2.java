/*
 * Handles the viewed-by toggle on the account screen. Unchecking it is allowed only while the
 * stored Pro expiry lies in the future. Otherwise the toggle is re-checked, a feature-unavailable
 * alert is shown and nothing is saved. In all other cases an async request starts and the toggle's
 * inverse is stored as DisableViewedBy.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Date;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;

class ViewedByClickListener2 implements View.OnClickListener {
	final AccountActivity activity;
	
	ViewedByClickListener2(AccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		//Free and not Pro members can't disable viewed by profiler
		if (activity.buttonViewedBy.isChecked() == false) {
			// Both values are milliseconds since the epoch. A missing expiry defaults to 0 and so
			// counts as expired, while an expiry equal to now still passes.
			long expireTime = settings.getLong("ProExpireDate", 0L);
			long systemTime = new Date().getTime();
			if (expireTime < systemTime) {
				activity.buttonViewedBy.setChecked(true);
				AlertMessageFactory.displayAlert(activity, AlertMessageType.FeatureUnavailable, false);
				return;
			}
		}
		new AccountActivity.ASyncRequestTask(activity).execute(new Integer[] {0});
		SharedPreferences.Editor editor = settings.edit();
		// Stored as true when the toggle is unchecked. It is written after the request task has
		// been started, not after the task finishes.
		editor.putBoolean("DisableViewedBy", !activity.buttonViewedBy.isChecked());
		editor.commit();
	}
}
