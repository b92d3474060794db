/*
 * When the view is clicked, opens LDWebViewActivity at Constants.INSIGHT_URL and passes the
 * current user's number, read from the default shared preferences, as TARGET_USERNO.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

class OpenInsightClickListener implements View.OnClickListener {

	final AccountActivity activity;

	OpenInsightClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
		Intent intent = new Intent(this.activity, LDWebViewActivity.class);
		intent.putExtra("url", Constants.INSIGHT_URL);
		// A missing UserNo is sent as 0. Unlike the profile and picture listeners, this listener
		// leaves Constants.hasLaunchedActivity unchanged.
		intent.putExtra("TARGET_USERNO", preferences.getInt("UserNo", 0));
		this.activity.startActivity(intent);
	}
}
