/*
 * Stand-in for Flurry Ads' FlurryAdListener: the callbacks the FlurryAds stand-in makes.
 */
package com.flurry.android;

public interface FlurryAdListener {
	void spaceDidReceiveAd(String adSpace);

	void spaceDidFailToReceiveAd(String adSpace);

	boolean shouldDisplayAd(String adSpace, FlurryAdType type);

	void onRendered(String adSpace);

	void onRenderFailed(String adSpace);

	void onAdClicked(String adSpace);
}
