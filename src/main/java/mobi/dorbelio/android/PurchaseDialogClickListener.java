/*
 * Opens the in-app billing screen when a dialog button is pressed; it does not set
 * Constants.hasLaunchedActivity.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.Intent;

class PurchaseDialogClickListener implements DialogInterface.OnClickListener
{
	final MemberListViewActivity	activity;

	public void onClick(DialogInterface dialog, int which)
	{
		Intent inAppBillingIntent = new Intent(activity, InAppBillingActivity.class);
		activity.startActivity(inAppBillingIntent);
	}

	PurchaseDialogClickListener(MemberListViewActivity memberListViewActivity)
	{
		activity = memberListViewActivity;
	}
}
