/*
 * Save handler for the advanced profile screen. It copies the six text fields into the activity's
 * member object. It then sends an update request if the member reports a complete advanced
 * profile, and otherwise shows an incomplete-profile alert.
 */
package mobi.dorbelio.android;

import android.view.View;
import android.widget.EditText;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.androidc.R;

final class SaveAdvancedProfileClickListener implements View.OnClickListener {
	final ProfileAdvancedActivity activity;
	SaveAdvancedProfileClickListener(ProfileAdvancedActivity profileAdvancedActivity) {
		this.activity = profileAdvancedActivity;
	}
	@Override
	public void onClick(View view) {
		// These view IDs are the same ones PopulateAdvancedProfileRunnable fills, so adding or
		// renaming a field means changing both classes together.
		EditText editText = (EditText)this.activity.findViewById(R.id.advanceprofile_editext_music);
		this.activity.member.Music = editText.getText().toString();
		editText = (EditText)this.activity.findViewById(R.id.advanceprofile_editext_interest);
		this.activity.member.Interests = editText.getText().toString();
		editText = (EditText)this.activity.findViewById(R.id.advanceprofile_editext_movies);
		this.activity.member.Movies = editText.getText().toString();
		editText = (EditText)this.activity.findViewById(R.id.advanceprofile_editext_activities);
		this.activity.member.Activities = editText.getText().toString();
		editText = (EditText)this.activity.findViewById(R.id.advanceprofile_editext_books);
		this.activity.member.Books = editText.getText().toString();
		editText = (EditText)this.activity.findViewById(R.id.advanceprofile_editext_location);
		this.activity.member.LocationText = editText.getText().toString();
		// The member is written before this check, so on an incomplete profile the typed values
		// remain on the member even though no update request is sent.
		if(this.activity.member.IsCompleteAdvancedProfile()) {
			this.activity.UpdateProfileRequest();
		}  else {
			AlertMessageFactory.displayAlert(this.activity, AlertMessageType.IncompleteProfile, false);
		}
	}
}
