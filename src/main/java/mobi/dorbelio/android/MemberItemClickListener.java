/*
 * Opens the profile of the member tapped in the list, passing the member's user number to
 * MemberViewActivity.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mobi.dorbelio.android.classes.Constants;

import org.project.common.tool.Loger;

class MemberItemClickListener implements AdapterView.OnItemClickListener
{
	final MemberListViewActivity	activity;

	MemberItemClickListener(MemberListViewActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		try
		{
			// The size check skips taps while the list is empty. The position indexes memberList
			// directly.
			if (activity.memberList.size() > 0)
			{
				Intent intent = new Intent(activity, MemberViewActivity.class);
				intent.putExtra("UserNo", activity.memberList.get(position).UserNo);
				activity.startActivity(intent);
				// Marks that the app started one of its own activities.
				Constants.hasLaunchedActivity = true;
			}
		}
		catch (Exception e)
		{
			Loger.Print(e);
		}
	}
}
