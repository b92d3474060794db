/*
 * Handles the left button of the day-message dialog by closing the dialog and then, if the message
 * has a left action, passing that action to the activity.
 */
package mobi.dorbelio.android;

import android.app.Dialog;
import android.view.View;

import mobi.dorbelio.android.models.DayMessage;

class DayMessageLeftButtonListener implements View.OnClickListener
{
	final DayMessageDialogRunnable	owner;
	private final Dialog			dialog;
	private final DayMessage		message;

	DayMessageLeftButtonListener(DayMessageDialogRunnable owner, Dialog dialog,
			DayMessage message)
	{
		this.owner = owner;
		this.dialog = dialog;
		this.message = message;
	}

	public void onClick(View v)
	{
		dialog.dismiss();
		String action = message.getLeftAction();
		// A null or empty action only closes the dialog; otherwise the link is handled after the
		// dismiss.
		if (action != null && action.length() > 0)
		{
			owner.activity.handleLink(action);
		}
	}
}
