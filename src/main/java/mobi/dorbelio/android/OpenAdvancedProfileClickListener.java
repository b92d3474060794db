/*
 * When the view is clicked, starts ProfileAdvancedActivity with the extra Type set to "1", then
 * sets the global Constants.hasLaunchedActivity flag.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

class OpenAdvancedProfileClickListener implements View.OnClickListener {

	final AccountActivity activity;

	OpenAdvancedProfileClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, ProfileAdvancedActivity.class);
		// Type is passed as a string, not an int. The basic-profile listener passes "0".
		intent.putExtra("Type", "1");
		this.activity.startActivity(intent);
		Constants.hasLaunchedActivity = true;
	}
}
