/*
 * Applies a finished page of member results on behalf of LoadMemberTask. It appends the new
 * members to the activity's shared memberList and may trim the list. It then refreshes both
 * adapters and clears the progress and loading flags. The list and grid views get their adapters
 * only on the first batch; later batches just notify the adapters.
 */
package mobi.dorbelio.android;

import android.view.View;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

import mobi.dorbelio.androidc.R;

class MemberLoadFinishedRunnable implements Runnable
{
	final MemberListViewActivity.LoadMemberTask	task;
	private final List	members;

	MemberLoadFinishedRunnable(MemberListViewActivity.LoadMemberTask task, List members)
	{
		this.task = task;
		this.members = members;
	}

	@Override
	public void run()
	{
		// This is computed before addAll, so it is true only when the list was empty before this
		// batch arrived.
		final boolean first = (task.activity.memberList.size() == 0);
		if (members != null)
		{
			task.activity.memberList.addAll(members);
		}
		// A missing ProExpireDate reads as 0, which is always in the past, so such users are
		// treated as not pro.
		long proExpireDate = task.activity.sharedPreferences.getLong("ProExpireDate", 0);
		long now = new Date().getTime();
		// non-pro users only see complete rows of four
		if (proExpireDate < now && task.activity.memberList.size() > 3)
		{
			// For example, with 10 members the last 2 are removed, leaving 8. With 3 or fewer, the
			// size check above skips trimming. If a removal throws, the loop stops.
			while (task.activity.memberList.size() % 4 != 0)
			{
				try
				{
					task.activity.memberList.remove(task.activity.memberList.size() - 1);
				}
				catch (Exception e)
				{
					break;
				}
			}
		}
		// Both adapters are notified because the list and grid views show the same memberList.
		task.activity.memberListAdapter.notifyDataSetChanged();
		task.activity.memberGridViewImageAdapter.notifyDataSetChanged();
		if (first)
		{
			task.activity.ListViewMembers.setAdapter(task.activity.memberListAdapter);
			task.activity.GridViewMembers.setAdapter(task.activity.memberGridViewImageAdapter);
		}
		// Clearing isProgress lets the mode buttons react to clicks again.
		task.activity.isProgress = false;
		// An empty result hides the spinner and shows a no-members toast. Otherwise only the
		// spinner is hidden.
		if (task.activity.memberList.size() == 0)
		{
			task.activity.memberProgressBar.setVisibility(View.GONE);
			Toast.makeText(task.activity.getApplicationContext(), task.activity.getString(R.string.NoMemberFound),
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			task.activity.memberProgressBar.setVisibility(View.GONE);
		}
		// The update time is stamped before isLoading is cleared.
		task.activity.lastUpdatedTime = new Date().getTime();
		task.activity.isLoading = false;
	}
}
