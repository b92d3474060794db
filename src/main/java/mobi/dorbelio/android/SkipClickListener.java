/*
 * Click handler that sets MatchType to 1 and starts an InterestedRequestTask; only the MatchType
 * value differs from the other two rating handlers.
 */
package mobi.dorbelio.android;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
	final MatchFinderActivity activity;
	SkipClickListener(MatchFinderActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.MatchType = 1;
		MatchFinderActivity.InterestedRequestTask task = new MatchFinderActivity.InterestedRequestTask(
				activity);
		task.execute(new Integer[] { 10 });
	}
}
