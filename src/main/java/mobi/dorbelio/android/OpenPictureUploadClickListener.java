/*
 * When the view is clicked, starts PictureUploadActivity with no extras and then sets the global
 * Constants.hasLaunchedActivity flag.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

class OpenPictureUploadClickListener implements View.OnClickListener {

	final AccountActivity activity;

	OpenPictureUploadClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, PictureUploadActivity.class);
		this.activity.startActivity(intent);
		Constants.hasLaunchedActivity = true;
	}
}
