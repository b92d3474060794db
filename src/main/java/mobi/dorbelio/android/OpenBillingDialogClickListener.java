/*
 * Dialog button handler that opens InAppBillingActivity from MatchFinderActivity.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.dorbelio.android.classes.Constants;

class OpenBillingDialogClickListener implements
		DialogInterface.OnClickListener {
	final MatchFinderActivity activity;
	OpenBillingDialogClickListener(MatchFinderActivity parent) {
		super();
		this.activity = parent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Intent i = new Intent(activity, InAppBillingActivity.class);
		activity.startActivity(i);
		// Constants.hasLaunchedActivity is a static flag shared across the app, set only after the
		// launch call.
		Constants.hasLaunchedActivity = true;
	}
}
