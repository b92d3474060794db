package mobi.dorbelio.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import mobi.dorbelio.androidc.R;

/** The Account tab's Terms button: shows the terms of service that LoginActivity asks to agree to. */
class TermsClickListener implements View.OnClickListener
{
	final AccountActivity	activity;

	TermsClickListener(AccountActivity accountActivity)
	{
		activity = accountActivity;
	}

	public void onClick(View v)
	{
		if (!activity.isFinishing())
		{
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setTitle(activity.getString(R.string.alert_Title_TermsOfService));
			alertDialog.setMessage(activity.getString(R.string.alert_Message_TermsOfServiceText));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), (DialogInterface.OnClickListener) null);
			alertDialog.show();
		}
	}
}
