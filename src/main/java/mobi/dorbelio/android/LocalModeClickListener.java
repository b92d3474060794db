/*
 * Switches the member list to local mode and reloads it from the start.
 */
package mobi.dorbelio.android;

import android.view.View;

import mobi.dorbelio.android.classes.MemberListMode;

class LocalModeClickListener implements View.OnClickListener
{
	final MemberListViewActivity	activity;

	LocalModeClickListener(MemberListViewActivity activity)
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
		// Disabling only the Local button marks local mode as active.
		activity.ButtonModeLocal.setEnabled(false);
		activity.ButtonModeOnline.setEnabled(true);
		activity.ButtonModeGlobal.setEnabled(true);
		activity.memberListMode = MemberListMode.LOCAL;
		activity.reloadMemberList();
	}
}
