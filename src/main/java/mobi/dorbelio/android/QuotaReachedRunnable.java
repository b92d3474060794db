package mobi.dorbelio.android;

/**
 * Runnable for InterestedRequestTask that shows the quota-reached alert by calling
 * QuotaReachedAlert with the activity itself.
 */
class QuotaReachedRunnable implements Runnable {
	final MatchFinderActivity.InterestedRequestTask task;
	QuotaReachedRunnable(MatchFinderActivity.InterestedRequestTask parent) {
		super();
		this.task = parent;
	}

	public void run() {
		task.activity.QuotaReachedAlert(task.activity);
	}
}
