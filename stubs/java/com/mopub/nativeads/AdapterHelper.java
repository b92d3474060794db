/*
 * Stand-in for the MoPub SDK's AdapterHelper: builds the view of a native ad from a ViewBinder
 * (images loaded with AQuery), tracks its impression and reports its clicks.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;

public class AdapterHelper {
	private final Context context;

	/** start and interval place ads among a list's rows; getAdView doesn't need them. */
	public AdapterHelper(Context context, int start, int interval) {
		this.context = context;
	}

	public View getAdView(View convertView, ViewGroup parent, final NativeResponse response, ViewBinder binder,
			MoPubNative.MoPubNativeListener listener) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
		setText(view, binder.titleId, response.getTitle());
		setText(view, binder.textId, response.getText());
		AQuery aq = new AQuery(view);
		if (response.getMainImageUrl() != null) {
			aq.id(binder.mainImageId).image(response.getMainImageUrl());
		}
		if (response.getIconImageUrl() != null) {
			aq.id(binder.iconImageId).image(response.getIconImageUrl());
		}
		if (listener != null) {
			response.listener = listener;
		}
		view.setOnClickListener(v -> response.handleClick(context, v));
		ImpressionTrackingManager.addView(view, response);
		return view;
	}

	private static void setText(View view, int id, String text) {
		View field = view.findViewById(id);
		if (field instanceof TextView) {
			((TextView) field).setText(text);
		}
	}
}
