/*
 * Shows a non-cancelable alert for the given type. Its OK button opens PictureUploadActivity and
 * finishes the profile activity. Errors while building or showing the dialog are logged and
 * swallowed.
 */
package mobi.dorbelio.android;

import android.app.AlertDialog;
import android.content.Context;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.androidc.R;

import org.project.common.tool.Loger;

final class ShowAlertRedirectRunnable implements Runnable {
	final ProfileBasicActivity activity;
	private final AlertMessageType type;
	private final Context context;
	ShowAlertRedirectRunnable(ProfileBasicActivity profileBasicActivity,
			AlertMessageType type, Context context) {
		this.activity = profileBasicActivity;
		this.type = type;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// No dialog is shown on an activity that is already finishing.
			if (!this.activity.isFinishing()) {
				AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
				alertDialog.setTitle(AlertMessageFactory.getTitle(this.activity, this.type));
				alertDialog.setMessage(AlertMessageFactory.getMessage(this.activity, this.type));
				// Cancel and outside-touch dismissal are off, so the user can leave only through
				// OK, and that always redirects to the upload screen.
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				// The context is used only for the button label; the title and message come from
				// the activity.
				alertDialog.setButton(this.context.getString(R.string.ok), new RedirectToUploadClickListener(this));
				alertDialog.show();
			}
		} catch (Exception expe) {
			Loger.Print(expe);
		}
	}
}
