/*
 * Fills the six text fields of the advanced profile screen from the activity's member object,
 * passing each value through Utilities.GetHTMLString first. It reaches the activity through the
 * task it was created with. Because it touches views, it must run on the UI thread.
 * SaveAdvancedProfileClickListener reads the same six view IDs back into the member, so the two
 * lists must stay in step.
 */
package mobi.dorbelio.android;

import android.widget.EditText;

import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;

final class PopulateAdvancedProfileRunnable implements Runnable {
	final ProfileAdvancedActivity.ASyncRequestTask task;
	PopulateAdvancedProfileRunnable(ProfileAdvancedActivity.ASyncRequestTask aSyncRequestTask) {
		this.task = aSyncRequestTask;
	}
	@Override
	public void run() {
		((EditText)this.task.activity.findViewById(R.id.advanceprofile_editext_music)).setText(Utilities.GetHTMLString(this.task.activity.member.Music));
		((EditText)this.task.activity.findViewById(R.id.advanceprofile_editext_interest)).setText(Utilities.GetHTMLString(this.task.activity.member.Interests));
		((EditText)this.task.activity.findViewById(R.id.advanceprofile_editext_movies)).setText(Utilities.GetHTMLString(this.task.activity.member.Movies));
		((EditText)this.task.activity.findViewById(R.id.advanceprofile_editext_activities)).setText(Utilities.GetHTMLString(this.task.activity.member.Activities));
		((EditText)this.task.activity.findViewById(R.id.advanceprofile_editext_books)).setText(Utilities.GetHTMLString(this.task.activity.member.Books));
		((EditText)this.task.activity.findViewById(R.id.advanceprofile_editext_location)).setText(Utilities.GetHTMLString(this.task.activity.member.LocationText));
	}
}
