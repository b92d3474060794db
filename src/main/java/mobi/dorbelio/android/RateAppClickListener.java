/*
 * Opens this app's listing in the store app through a market URI when a dialog button is pressed.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import mobi.dorbelio.androidc.R;

import org.project.common.tool.Loger;

class RateAppClickListener implements DialogInterface.OnClickListener
{
	final MemberListViewActivity	activity;

	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=mobi.dorbelio.android"));
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			Loger.Print(e);
			Toast.makeText(activity.getApplicationContext(), R.string.toast_no_google_play, Toast.LENGTH_LONG).show();
		}
	}

	RateAppClickListener(MemberListViewActivity memberListViewActivity)
	{
		activity = memberListViewActivity;
	}
}
