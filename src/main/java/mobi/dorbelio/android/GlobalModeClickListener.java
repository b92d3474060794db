/*
 * Switches the member list to global mode and opens the location selector instead of reloading the
 * list directly.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import mobi.dorbelio.android.classes.MemberListMode;
import mobi.dorbelio.androidc.R;

import org.project.common.tool.Loger;

class GlobalModeClickListener implements View.OnClickListener
{
	final MemberListViewActivity	activity;

	GlobalModeClickListener(MemberListViewActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// ignore clicks while a load is in progress
		if (activity.isProgress)
		{
			return;
		}
		// Both endless-scroll listeners are reset so paging starts over for the new mode.
		activity.GridEndlessScrollListener.reset();
		activity.ListEndlessScrollListener.reset();
		// The current mode's button is disabled and the other two are enabled, so the buttons show
		// which mode is active.
		activity.ButtonModeLocal.setEnabled(true);
		activity.ButtonModeOnline.setEnabled(true);
		activity.ButtonModeGlobal.setEnabled(false);
		// The mode is set before the launch, so it stays GLOBAL even if the location selector
		// fails to open.
		activity.memberListMode = MemberListMode.GLOBAL;
		try
		{
			Intent i = new Intent(activity, LocationSelectorActivity.class);
			activity.startActivity(i);
		}
		catch (Exception e)
		{
			Toast.makeText(activity.getApplicationContext(), R.string.toast_no_google_map, Toast.LENGTH_LONG).show();
			Loger.Print(e);
		}
	}
}
