/*
 * Click handler that opens MatchFinderActivity's options menu when its view is tapped.
 */
package mobi.dorbelio.android;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {
	final MatchFinderActivity activity;

	OpenMenuClickListener(MatchFinderActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.openOptionsMenu();

	}
}
