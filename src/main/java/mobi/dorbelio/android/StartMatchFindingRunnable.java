package mobi.dorbelio.android;

/**
 * Runnable for InterestedRequestTask that starts the next MatchFindingTask.
 */
class StartMatchFindingRunnable implements Runnable {
	final MatchFinderActivity.InterestedRequestTask task;
	StartMatchFindingRunnable(MatchFinderActivity.InterestedRequestTask parent) {
		super();
		this.task = parent;
	}

	public void run() {
		// Same isLoadingMatch guard as MatchFindingDialogClickListener, so neither path starts a
		// search while the flag is set.
		if (!task.activity.isLoadingMatch) {
			task.activity.isLoadingMatch = true;
			MatchFinderActivity.MatchFindingTask matchFindingTask = new MatchFinderActivity.MatchFindingTask(
					task.activity);
			matchFindingTask.execute(new Integer[] { 10 });
		}
	}
}
