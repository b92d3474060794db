/*
 * Stand-in for the MoPub SDK's MoPubNative (native ad request). There is no ad server here: an ad
 * unit gets an ad only when the host (a test or the start command) has handed one in through fills
 * (ad unit id -> NativeResponse); otherwise the request ends in NETWORK_NO_FILL. The answer comes
 * on the main thread, as from a network request.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MoPubNative {
	/** Ads the host hands in: ad unit id -> the ad. No entry, no fill. */
	public static final Map<String, NativeResponse> fills = new ConcurrentHashMap<String, NativeResponse>();
	private final String adUnitId;
	private final MoPubNativeListener listener;

	public MoPubNative(Context context, String adUnitId, MoPubNativeListener listener) {
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	public void makeRequest() {
		final NativeResponse ad = adUnitId == null ? null : fills.get(adUnitId);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ad == null) {
				listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
			} else {
				ad.listener = listener;
				listener.onNativeLoad(ad);
			}
		});
	}

	public interface MoPubNativeListener {
		void onNativeLoad(NativeResponse response);

		void onNativeFail(NativeErrorCode errorCode);

		void onNativeImpression(View view);

		void onNativeClick(View view);
	}
}
