/*
 * Shows an alert whose title and message come from AlertMessageFactory for the given type. Its
 * single OK button finishes the profile activity when finishOnOk is true. Failures are logged and
 * not rethrown.
 */
package mobi.dorbelio.android;

import android.app.AlertDialog;
import android.content.Context;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.androidc.R;

import org.project.common.tool.Loger;

final class ShowAlertFinishRunnable implements Runnable {
	final ProfileBasicActivity activity;
	
	private final AlertMessageType type;
	private final Context context;
	private final boolean finishOnOk;
	
	ShowAlertFinishRunnable(ProfileBasicActivity profileBasicActivity,
			AlertMessageType type, Context context,
			boolean finishOnOk) {
		this.activity = profileBasicActivity;
		this.type = type;
		this.context = context;
		this.finishOnOk = finishOnOk;
	}

	@Override
	public void run() {
		try {
			// Showing a dialog on an activity that is already finishing is skipped, so no alert
			// appears once finish has begun.
			if (!this.activity.isFinishing()) {
				AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
				alertDialog.setTitle(AlertMessageFactory.getTitle(this.activity, this.type));
				// With cancel and outside-touch dismissal both off, OK is the only way to close
				// the dialog, so every close goes through FinishActivityClickListener.
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setMessage(AlertMessageFactory.getMessage(this.activity, this.type));
				// The passed context supplies only the button label; the title and message are
				// looked up through the activity.
				alertDialog.setButton(this.context.getString(R.string.ok), new FinishActivityClickListener(this, finishOnOk));
				alertDialog.show();
			}
		} catch (Exception expe) {
			Loger.Print(expe);
		}
	}
}
