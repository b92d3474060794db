/*
 * Dialog button handler that starts a MatchFindingTask unless a search is already loading.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;

class MatchFindingDialogClickListener implements
		DialogInterface.OnClickListener {
	final MatchFinderActivity activity;
	MatchFindingDialogClickListener(MatchFinderActivity parent) {
		super();
		this.activity = parent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		if (!activity.isLoadingMatch) {
			// The flag is set before execute, so another tap here or StartMatchFindingRunnable
			// does not start a second search while it is true.
			activity.isLoadingMatch = true;
			MatchFinderActivity.MatchFindingTask task = new MatchFinderActivity.MatchFindingTask(
					activity);
			task.execute(new Integer[] { 10 });
		}
	}
}
