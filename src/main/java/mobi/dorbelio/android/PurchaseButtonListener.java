/*
 * Opens the in-app billing screen from a purchase button and marks that the app started one of its
 * own activities.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

class PurchaseButtonListener implements View.OnClickListener
{
	final MemberListViewActivity	activity;

	PurchaseButtonListener(MemberListViewActivity memberListViewActivity)
	{
		activity = memberListViewActivity;
	}

	public void onClick(View view)
	{
		Intent i = new Intent(activity, InAppBillingActivity.class);
		activity.startActivity(i);
		Constants.hasLaunchedActivity = true;
	}
}
