/*
 * When the view is clicked, opens a share chooser to compose an email to the team address, with
 * the subject taken from the activity's string resources.
 */
package mobi.dorbelio.android;

import android.support.v4.app.ShareCompat;
import android.view.View;

import mobi.dorbelio.androidc.R;

class ContactTeamClickListener implements View.OnClickListener {

final AccountActivity activity;

ContactTeamClickListener(AccountActivity activity)
{
this.activity = activity;
}

@Override
public void onClick(View view)
{
ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this.activity);
// The message/rfc822 type restricts the chooser to apps that handle email.
intentBuilder.setType("message/rfc822");
intentBuilder.addEmailTo("team@app.example");
intentBuilder.setSubject(this.activity.getString(R.string.account_mail_subject));
intentBuilder.setChooserTitle(R.string.account_mail_chooser);
intentBuilder.startChooser();
}
		
}
