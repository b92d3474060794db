/*
 * Opens the in-app billing screen from an upgrade button and marks that the app started one of its
 * own activities.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

class UpgradeButtonListener implements View.OnClickListener
{
	final MemberListViewActivity	activity;

	UpgradeButtonListener(MemberListViewActivity memberListViewActivity)
	{
		activity = memberListViewActivity;
	}

	public void onClick(View v)
	{
		Intent i = new Intent(activity, InAppBillingActivity.class);
		activity.startActivity(i);
		Constants.hasLaunchedActivity = true;
	}
}
