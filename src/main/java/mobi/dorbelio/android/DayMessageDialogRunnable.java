/*
 * Builds and shows a modal dialog for a daily message that arrived as a MoPub native ad. Each
 * optional part of the DayMessage (title, text, image) is filled in when present and hidden when
 * null. The two button listeners get this runnable, the dialog and the message, so they can close
 * the dialog and pass the chosen action to the activity. The image loads asynchronously through
 * AQuery and is finished by DayMessageImageCallback.
 */
package mobi.dorbelio.android;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.mopub.nativeads.ImpressionTrackingManager;
import com.mopub.nativeads.NativeResponse;

import mobi.dorbelio.android.models.DayMessage;
import mobi.dorbelio.androidc.R;

class DayMessageDialogRunnable implements Runnable
{
	final MemberListViewActivity	activity;
	private final NativeResponse	response;
	private final DayMessage		message;

	DayMessageDialogRunnable(MemberListViewActivity activity, NativeResponse response,
			DayMessage message)
	{
		this.activity = activity;
		this.response = response;
		this.message = message;
	}

	@Override
	public void run()
	{
		LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		final Dialog dialog = new Dialog(activity, R.style.CustomDialogSimple);
		View dialogView = inflater.inflate(R.layout.dialog_ios_day, null);
		LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.layout);
		// Registers the dialog's layout with the response for impression tracking, so the ad
		// counts as seen once the layout is shown.
		ImpressionTrackingManager.addView(layout, response);
		response.getClickDestinationUrl();
		TextView titleView = (TextView) dialogView.findViewById(R.id.title);
		// Title and text are hidden with GONE rather than left empty, so they take no space in the
		// layout.
		if (message.getTitle() != null)
		{
			titleView.setText(message.getTitle());
		}
		else
		{
			titleView.setVisibility(View.GONE);
		}
		TextView textView = (TextView) dialogView.findViewById(R.id.text);
		if (message.getText() != null)
		{
			textView.setText(message.getText());
		}
		else
		{
			textView.setVisibility(View.GONE);
		}
		Button leftButton = (Button) dialogView.findViewById(R.id.button_left);
		// The empty-string concatenation converts the label to a String before it is set.
		leftButton.setText("" + message.getLeftText());
		leftButton.setOnClickListener(new DayMessageLeftButtonListener(this, dialog, message));
		TextView rightButton = (TextView) dialogView.findViewById(R.id.button_right);
		rightButton.setText("" + message.getRightText());
		rightButton.setOnClickListener(new DayMessageRightButtonListener(this, dialog, message));
		ImageView image = (ImageView) dialogView.findViewById(R.id.image);
		if (message.getImage() != null)
		{
			image.setVisibility(View.VISIBLE);
			// Loads with memory and file caching on, no target width and no fallback image; the
			// callback sets the bitmap once it arrives.
			new AQuery(image).id(image).image(message.getImage(), true, true, 0, 0, new DayMessageImageCallback(this));
		}
		else
		{
			image.setVisibility(View.GONE);
		}
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		// The transparent window background lets the inflated layout draw its own frame. The
		// window is centred and asks for full width.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Neither the back key nor a touch outside closes the dialog; both button listeners call
		// dismiss.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
