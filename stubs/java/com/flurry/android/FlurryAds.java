/*
 * Stand-in for Flurry Ads' FlurryAds. There is no ad network here: an ad space gets an ad only
 * when the host (a test or the start command) has handed one in through fills (ad space -> the
 * banner's text); otherwise the fetch ends in no fill. Results come on the main thread, as from
 * a network fetch.
 */
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlurryAds {
	/** Ads the host hands in: ad space name -> text of its banner. No entry, no fill. */
	public static final Map<String, String> fills = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> fetched = new ConcurrentHashMap<String, String>();
	private static volatile FlurryAdListener listener;

	private FlurryAds() {
	}

	public static void setAdListener(FlurryAdListener adListener) {
		listener = adListener;
	}

	public static void fetchAd(Context context, final String adSpace, ViewGroup group, FlurryAdSize size) {
		final String ad = fills.get(adSpace);
		new Handler(Looper.getMainLooper()).post(() -> {
			FlurryAdListener l = listener;
			if (ad == null) {
				fetched.remove(adSpace);
				if (l != null) {
					l.spaceDidFailToReceiveAd(adSpace);
				}
			} else {
				fetched.put(adSpace, ad);
				if (l != null) {
					l.spaceDidReceiveAd(adSpace);
				}
			}
		});
	}

	/** Shows the ad fetched for the space in the group (replacing the one shown there before). */
	public static void displayAd(Context context, final String adSpace, ViewGroup group) {
		String ad = fetched.get(adSpace);
		FlurryAdListener l = listener;
		if (ad == null) {
			if (l != null) {
				l.onRenderFailed(adSpace);
			}
			return;
		}
		if (l != null && !l.shouldDisplayAd(adSpace, FlurryAdType.WEB_BANNER)) {
			return;
		}
		removeAd(context, adSpace, group);
		TextView banner = new TextView(context);
		banner.setText(ad);
		banner.setTag(adSpace);
		banner.setOnClickListener(v -> {
			FlurryAdListener clickListener = listener;
			if (clickListener != null) {
				clickListener.onAdClicked(adSpace);
			}
		});
		group.addView(banner);
		if (l != null) {
			l.onRendered(adSpace);
		}
	}

	public static void removeAd(Context context, String adSpace, ViewGroup group) {
		View banner = group.findViewWithTag(adSpace);
		if (banner != null) {
			group.removeView(banner);
		}
	}
}
