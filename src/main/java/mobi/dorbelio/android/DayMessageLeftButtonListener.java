package mobi.dorbelio.android;

import android.app.Dialog;
import android.view.View;

import mobi.dorbelio.android.models.DayMessage;

/**
 * Closes the day dialog, then follows the left action link if one is set.
 */
class DayMessageLeftButtonListener implements View.OnClickListener
{
	final DayMessageDialogRunnable	owner;
	private final Dialog			dialog;
	private final DayMessage		message;

	DayMessageLeftButtonListener(DayMessageDialogRunnable _dayMessageDialogRunnable, Dialog _dialog,
			DayMessage _dayMessage)
	{
		owner = _dayMessageDialogRunnable;
		dialog = _dialog;
		message = _dayMessage;
	}

	public void onClick(View v)
	{
		dialog.dismiss();
		String action = message.getLeftAction();
		// A null or empty action means the button only closes the dialog.
		if (action != null && action.length() > 0)
		{
			owner.activity.handleLink(action);
		}
	}
}
