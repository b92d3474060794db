/*
 * Unchecks the ViewedBy toggle button in the task's activity. It does nothing if the activity is
 * already finishing.
 */
package mobi.dorbelio.android;

import android.widget.ToggleButton;

import mobi.dorbelio.androidc.R;

class UncheckViewedByRunnable implements Runnable {

	final AccountActivity.ASyncRequestTask task;

	UncheckViewedByRunnable(AccountActivity.ASyncRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// The finishing check keeps the runnable from changing views of an activity that is being
		// closed.
		if (this.task.activity.isFinishing())
			return;
		ToggleButton toggleButton = (ToggleButton) this.task.activity
				.findViewById(R.id.ToggleButton_ViewedBy);
		toggleButton.setChecked(false);
	}
	
}
