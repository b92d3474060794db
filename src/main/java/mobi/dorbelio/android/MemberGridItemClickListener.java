/*
 * Opens the profile of the member tapped in the grid, passing the member's user number to
 * MemberViewActivity.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

import org.project.common.component.GridViewWithHeaderBaseAdapter;

class MemberGridItemClickListener implements GridViewWithHeaderBaseAdapter.GridItemClickListener
{
	final MemberListViewActivity	activity;

	MemberGridItemClickListener(MemberListViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGridItemClicked(View v, int position, long id)
	{
		try
		{
			// The size check skips taps while the list is empty. The position indexes memberList
			// directly, so grid positions must match list order.
			if (activity.memberList.size() > 0)
			{
				Intent intent = new Intent(activity, MemberViewActivity.class);
				intent.putExtra("UserNo", activity.memberList.get(position).UserNo);
				activity.startActivity(intent);
				Constants.hasLaunchedActivity = true;
			}
		}
		catch (Exception e)
		{
		}
	}
}
