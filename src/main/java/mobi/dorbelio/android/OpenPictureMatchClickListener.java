/*
 * Click handler that starts PictureMatchActivity; MatchFinderActivity is not finished, so it stays
 * on the back stack.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;

class OpenPictureMatchClickListener implements View.OnClickListener {
	final MatchFinderActivity activity;
	OpenPictureMatchClickListener(MatchFinderActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.activity, PictureMatchActivity.class);
		this.activity.startActivity(i);

	}
}
