/*
 * Switches the member list to online mode and reloads it from the start.
 */
package mobi.dorbelio.android;

import android.view.View;

import mobi.dorbelio.android.classes.MemberListMode;

class OnlineModeClickListener implements View.OnClickListener
{
	final MemberListViewActivity	activity;

	OnlineModeClickListener(MemberListViewActivity activity)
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
		// Both scroll listeners are reset first, so the reload fetches from the first page.
		activity.GridEndlessScrollListener.reset();
		activity.ListEndlessScrollListener.reset();
		activity.ButtonModeLocal.setEnabled(true);
		// Disabling only the Online button marks online mode as active.
		activity.ButtonModeOnline.setEnabled(false);
		activity.ButtonModeGlobal.setEnabled(true);
		activity.memberListMode = MemberListMode.ONLINE;
		activity.reloadMemberList();
	}
}
