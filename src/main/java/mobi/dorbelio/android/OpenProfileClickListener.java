/*
 * Click handler that starts ProfileBasicActivity without finishing LoginActivity, so going back
 * returns to the login screen.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;

class OpenProfileClickListener implements View.OnClickListener {
	final LoginActivity activity;
	OpenProfileClickListener(LoginActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, ProfileBasicActivity.class);
		activity.startActivity(i);

	}
}
