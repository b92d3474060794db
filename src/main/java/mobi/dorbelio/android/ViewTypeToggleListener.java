/*
 * Switches the member screen between its list and grid views on each click and updates the toggle
 * button's icon.
 */
package mobi.dorbelio.android;

import android.view.View;
import android.widget.ViewFlipper;

import mobi.dorbelio.androidc.R;

class ViewTypeToggleListener implements View.OnClickListener
{
	final MemberListViewActivity	activity;

	ViewTypeToggleListener(MemberListViewActivity memberListViewActivity)
	{
		activity = memberListViewActivity;
	}

	public void onClick(View v)
	{
		final ViewFlipper viewFlipper = (ViewFlipper) activity.findViewById(R.id.Member_ViewFlipper01);
		// showNext wraps from the last child back to the first. The icon is chosen from the child
		// shown after the flip: child 0 gets gallery_view and any other child gets list_view.
		viewFlipper.showNext();
		if (viewFlipper.getDisplayedChild() == 0)
		{
			activity.ButtonViewType.setImageResource(R.drawable.gallery_view);
		}
		else
		{
			activity.ButtonViewType.setImageResource(R.drawable.list_view);
		}
	}
}
