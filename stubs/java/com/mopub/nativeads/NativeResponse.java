/*
 * Stand-in for the MoPub SDK's NativeResponse: one native ad (title, text, images, click
 * destination and the ad's extra fields, e.g. a day message's button labels and links). The host
 * makes it and hands it in through MoPubNative.fills. It reports its first impression and each
 * click to the listener of the request that delivered it.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class NativeResponse {
	private final String title;
	private final String text;
	private final String mainImageUrl;
	private final String iconImageUrl;
	private final String clickDestinationUrl;
	private final Map<String, String> extras;
	MoPubNative.MoPubNativeListener listener;
	private boolean impressionRecorded;

	public NativeResponse(String title, String text, String mainImageUrl, String iconImageUrl,
			String clickDestinationUrl, Map<String, String> extras) {
		this.title = title;
		this.text = text;
		this.mainImageUrl = mainImageUrl;
		this.iconImageUrl = iconImageUrl;
		this.clickDestinationUrl = clickDestinationUrl;
		this.extras = extras == null ? new HashMap<String, String>() : new HashMap<String, String>(extras);
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getMainImageUrl() {
		return mainImageUrl;
	}

	public String getIconImageUrl() {
		return iconImageUrl;
	}

	public String getClickDestinationUrl() {
		return clickDestinationUrl;
	}

	/** An extra field of the ad, or null. */
	public String getExtra(String key) {
		return extras.get(key);
	}

	void recordImpression(View view) {
		if (!impressionRecorded) {
			impressionRecorded = true;
			if (listener != null) {
				listener.onNativeImpression(view);
			}
		}
	}

	/** Reports the click and opens the click destination. */
	void handleClick(Context context, View view) {
		if (listener != null) {
			listener.onNativeClick(view);
		}
		if (clickDestinationUrl != null) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickDestinationUrl))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
