/*
 * Shows a MoPub native ad in a modal dialog. The ad is rendered into the mopub_native layout
 * through a ViewBinder that maps its main image, icon, title and text to view ids. The resulting
 * view is added to the dialog's own layout.
 */
package mobi.dorbelio.android;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.NativeResponse;
import com.mopub.nativeads.ViewBinder;

import mobi.dorbelio.androidc.R;

class NativeAdDialogRunnable implements Runnable
{
	final MemberListViewActivity	activity;
	private final NativeResponse	response;

	NativeAdDialogRunnable(MemberListViewActivity activity, NativeResponse response)
	{
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run()
	{
		LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		View dialogView = inflater.inflate(R.layout.dialog_mopub, null);
		LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.layout);
		// Each builder call tells MoPub which child view receives one ad field; a field without an
		// id here is not bound.
		ViewBinder viewBinder = (new ViewBinder.Builder(R.layout.mopub_native)).mainImageId(
				R.id.native_ad_main_image).iconImageId(R.id.native_ad_icon_image).titleId(R.id.native_ad_title)
				.textId(R.id.native_ad_text).build();
		// AdapterHelper builds the ad view from the response and the binder. Passing null as the
		// reusable view makes it create a new view, which is then added to the dialog layout.
		View view = (new AdapterHelper(activity.getApplicationContext(), 0, 4)).getAdView(null, layout, response,
				viewBinder, null);
		layout.addView(view);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		// The transparent window background lets the inflated layout draw its own frame. The
		// window is centred and asks for full width.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Neither the back key nor a touch outside closes this dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
