/*
 * Dialog button listener for the member list screen whose onClick performs no action of its own.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;

class IgnoreDialogClickListener implements DialogInterface.OnClickListener
{
	final MemberListViewActivity	activity;

	public void onClick(DialogInterface dialog, int which)
	{
	}

	IgnoreDialogClickListener(MemberListViewActivity activity)
	{
		this.activity = activity;
	}
}
