/*
 * Switches the match finder screen to its empty state: shows the rated-everyone text, hides the
 * member text, main picture and thumbnail row, removes the content background and disables the
 * three rating buttons. BindMemberViewRunnable shows those views and enables the buttons again for
 * the next member; it does not restore the background.
 */
package mobi.dorbelio.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.dorbelio.androidc.R;

class ShowNoMoreMatchesRunnable implements Runnable {
	final MatchFinderActivity.MatchFindingTask task;
	ShowNoMoreMatchesRunnable(MatchFinderActivity.MatchFindingTask parent) {
		super();
		this.task = parent;
	}

	@Override
	public void run() {
		TextView txtView = (TextView) task.activity
				.findViewById(R.id.MatchFinder_TextView_RatedEveryOne);
		txtView.setText(task.activity.getString(R.string.YouHaveRatedEveryOne));
		txtView.setVisibility(View.VISIBLE);
		task.activity.textViewMain.setVisibility(View.GONE);
		LinearLayout layoutImages = (LinearLayout) this.task.activity
				.findViewById(R.id.MatchFinder_LinearLayout_ImagesContainer);
		layoutImages.setVisibility(View.GONE);
		ImageView imgView = (ImageView) task.activity
				.findViewById(R.id.MemberView_ImageView_Image);
		imgView.setVisibility(View.GONE);
		RelativeLayout layoutContent = (RelativeLayout) this.task.activity
				.findViewById(R.id.MatchFinder_Layout_Content);
		// A null drawable removes the layout's background entirely.
		layoutContent.setBackgroundDrawable(null);

		Button btnInterested = (Button) this.task.activity
				.findViewById(R.id.MatchFinder_Button_Interested);
		// Disabled buttons deliver no clicks, so no rating task can start while no member is
		// shown.
		btnInterested.setEnabled(false);
		Button btnSkip = (Button) this.task.activity
				.findViewById(R.id.MatchFinder_Button_Skip);
		btnSkip.setEnabled(false);
		Button btnNotInterested = (Button) this.task.activity
				.findViewById(R.id.MatchFinder_Button_NotInterested);
		btnNotInterested.setEnabled(false);

	}
}
