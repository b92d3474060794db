/*
 * Opens the current member's second public picture in PictureViewActivity when the picture is
 * touched.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

class PublicPicture2TouchListener implements View.OnTouchListener
{
	final BindMemberViewRunnable	owner;

	PublicPicture2TouchListener(BindMemberViewRunnable bindMemberViewRunnable)
	{
		owner = bindMemberViewRunnable;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// The viewer opens on the press itself rather than on release. Returning true for every
		// event consumes the whole gesture, so later MOVE and UP events start nothing further.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			Intent intent = new Intent(owner.task.activity, PictureViewActivity.class);
			// The viewer needs both the owner's user number and the picture number.
			intent.putExtra("userNo", owner.task.activity.member.UserNo);
			intent.putExtra("pictureNo", owner.task.activity.member.PublicPicture2);
			owner.task.activity.startActivity(intent);
			Constants.hasLaunchedActivity = true;
		}
		return true;
	}
}
