/*
 * When the view is clicked, starts ProfileBasicActivity with the extra Type set to "0", then sets
 * the global Constants.hasLaunchedActivity flag.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

class OpenBasicProfileClickListener implements View.OnClickListener {

	final AccountActivity activity;

	OpenBasicProfileClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity,
				ProfileBasicActivity.class);
		// Type is passed as a string. The advanced-profile listener passes "1" for the other
		// profile screen.
		intent.putExtra("Type", "0");
		this.activity.startActivity(intent);
		Constants.hasLaunchedActivity = true;
	}
}
