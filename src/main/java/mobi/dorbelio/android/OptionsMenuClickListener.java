/*
 * Opens the member list activity's options menu when the attached view is clicked.
 */
package mobi.dorbelio.android;

import android.view.View;

class OptionsMenuClickListener implements View.OnClickListener
{
	final MemberListViewActivity	activity;

	OptionsMenuClickListener(MemberListViewActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.openOptionsMenu();
	}
}
