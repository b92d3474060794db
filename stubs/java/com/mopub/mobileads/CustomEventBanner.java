/*
 * Stand-in for the MoPub SDK's CustomEventBanner: the base of a banner adapter that serves another
 * network's ads (FlurryBannerCustomEvent), and the listener it reports to.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
	protected abstract void loadBanner(Context context, CustomEventBannerListener listener,
			Map<String, Object> localExtras, Map<String, String> serverExtras);

	protected abstract void onInvalidate();

	public interface CustomEventBannerListener {
		void onBannerLoaded(View banner);

		void onBannerFailed(MoPubErrorCode errorCode);

		void onBannerClicked();

		void onLeaveApplication();
	}
}
