/*
 * OK handler for the alert built by ShowAlertFinishRunnable. It finishes that runnable's profile
 * activity only when the flag given at construction is true; otherwise the press does nothing.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
	final ShowAlertFinishRunnable owner;
	private final boolean finishActivity;
	FinishActivityClickListener(ShowAlertFinishRunnable showAlertFinishRunnable,
			boolean finishOnOk) {
		this.owner = showAlertFinishRunnable;
		this.finishActivity = finishOnOk;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.finishActivity) this.owner.activity.finish();
	}
}
