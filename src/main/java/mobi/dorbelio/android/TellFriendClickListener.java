package mobi.dorbelio.android;

import android.support.v4.app.ShareCompat;
import android.view.View;

import mobi.dorbelio.androidc.R;

/** The Account tab's Tell a friend button: shares a word about the app, as ContactTeamClickListener mails the team. */
class TellFriendClickListener implements View.OnClickListener {

	final AccountActivity activity;

	TellFriendClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this.activity);
		intentBuilder.setType("text/plain");
		intentBuilder.setSubject(this.activity.getString(R.string.account_tell_subject));
		intentBuilder.setText(this.activity.getString(R.string.account_tell_text));
		intentBuilder.setChooserTitle(R.string.account_tell_chooser);
		intentBuilder.startChooser();
	}
}
