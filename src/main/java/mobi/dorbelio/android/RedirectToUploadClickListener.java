/*
 * OK handler for the alert shown by ShowAlertRedirectRunnable. It opens PictureUploadActivity,
 * then finishes the profile activity so that going back does not return to it.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.Intent;

final class RedirectToUploadClickListener implements DialogInterface.OnClickListener {
	final ShowAlertRedirectRunnable owner;
	RedirectToUploadClickListener(ShowAlertRedirectRunnable showAlertRedirectRunnable) {
		this.owner = showAlertRedirectRunnable;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent uploadIntent = new Intent(this.owner.activity, PictureUploadActivity.class);
		this.owner.activity.startActivity(uploadIntent);	
		this.owner.activity.finish();
	}
}
