/*
 * Stand-in for Flurry Ads' FlurryAdType (what kind of ad is about to show).
 */
package com.flurry.android;

public enum FlurryAdType {
	WEB_BANNER
}
