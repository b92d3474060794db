/*
 * Opens the member view activity's options menu when the attached view is clicked.
 */
package mobi.dorbelio.android;

import android.view.View;

class MemberViewOptionsMenuListener implements View.OnClickListener
{
	final MemberViewActivity	activity;

	MemberViewOptionsMenuListener(MemberViewActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.openOptionsMenu();
	}
}
