/*
 * Click handler that sets MatchType to 0 and starts an InterestedRequestTask; it differs from the
 * interested and skip handlers only in that value.
 */
package mobi.dorbelio.android;

import android.view.View;

class NotInterestedClickListener implements View.OnClickListener {
	final MatchFinderActivity activity;
	NotInterestedClickListener(MatchFinderActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.MatchType = 0;
		MatchFinderActivity.InterestedRequestTask task = new MatchFinderActivity.InterestedRequestTask(
				activity);
		task.execute(new Integer[] { 10 });
	}
}
