/*
 * Listens for the MoPub native ad that carries the daily message. When the ad loads, it is turned
 * into a DayMessage and shown. The day is then stored so the message is recorded as shown for that
 * day. Click, failure and impression events are only logged.
 */
package mobi.dorbelio.android;

import android.view.View;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeResponse;

import mobi.dorbelio.android.models.DayMessage;

import org.project.common.tool.Loger;

class DayMessageNativeListener implements MoPubNative.MoPubNativeListener
{
	final MemberListViewActivity	activity;
	private final int				day;

	@Override
	public void onNativeClick(View view)
	{
		Loger.LogW(this, "onNativeClick ");
	}

	@Override
	public void onNativeFail(NativeErrorCode errorCode)
	{
		Loger.LogW(this, "onNativeFail " + errorCode.toString());
	}

	@Override
	public void onNativeImpression(View view)
	{
		Loger.LogW(this, "onNativeImpression");
	}

	@Override
	public void onNativeLoad(NativeResponse response)
	{
		DayMessage dayMessage = new DayMessage(response);
		Loger.LogW(this, "onNativeLoad");
		// The day is saved only after the dialog is requested, and only on a successful load; a
		// failed load leaves the stored day unchanged.
		activity.showDialogDay(response, dayMessage);
		activity.sharedPreferences.edit().putInt("SHARED_DAY_DAY", day).commit();
	}

	DayMessageNativeListener(MemberListViewActivity activity, int day)
	{
		this.activity = activity;
		this.day = day;
	}
}
