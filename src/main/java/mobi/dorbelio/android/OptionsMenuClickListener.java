package mobi.dorbelio.android;

import android.view.View;

/**
 * Lets an on-screen button open the activity's options menu.
 */
class OptionsMenuClickListener implements View.OnClickListener
{
	final MemberListViewActivity	activity;

	OptionsMenuClickListener(MemberListViewActivity _memberListViewActivity)
	{
		activity = _memberListViewActivity;
	}

	public void onClick(View v)
	{
		activity.openOptionsMenu();
	}
}
