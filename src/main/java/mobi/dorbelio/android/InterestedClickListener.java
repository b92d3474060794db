/*
 * Click handler that sets MatchType to 2 and starts an InterestedRequestTask for the current
 * MatchFinderActivity.
 */
package mobi.dorbelio.android;

import android.view.View;

class InterestedClickListener implements View.OnClickListener {
	final MatchFinderActivity activity;

	InterestedClickListener(MatchFinderActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		// Set before execute so the value is already on the activity when the task starts.
		this.activity.MatchType = 2;
		MatchFinderActivity.InterestedRequestTask task = new MatchFinderActivity.InterestedRequestTask(
				this.activity);
		task.execute(new Integer[] { 10 });

	}
}
