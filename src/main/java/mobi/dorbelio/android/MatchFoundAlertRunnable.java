/*
 * Runnable for InterestedRequestTask that shows the MatchFound alert through DisplayMatchAlert,
 * passing the activity itself as the first argument.
 */
package mobi.dorbelio.android;

import mobi.dorbelio.android.classes.AlertMessageType;

class MatchFoundAlertRunnable implements Runnable {
	final MatchFinderActivity.InterestedRequestTask task;
	MatchFoundAlertRunnable(MatchFinderActivity.InterestedRequestTask parent) {
		super();
		this.task = parent;
	}

	public void run() {
		this.task.activity.DisplayMatchAlert(task.activity,
				AlertMessageType.MatchFound);
	}
}
