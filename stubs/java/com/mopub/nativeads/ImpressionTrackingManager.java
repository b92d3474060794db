/*
 * Stand-in for the MoPub SDK's ImpressionTrackingManager: an ad's impression counts once its view
 * is on screen (attached to a window).
 */
package com.mopub.nativeads;

import android.view.View;

public final class ImpressionTrackingManager {
	private ImpressionTrackingManager() {
	}

	public static void addView(View view, final NativeResponse response) {
		if (view.isAttachedToWindow()) {
			response.recordImpression(view);
			return;
		}
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				v.removeOnAttachStateChangeListener(this);
				response.recordImpression(v);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}
}
