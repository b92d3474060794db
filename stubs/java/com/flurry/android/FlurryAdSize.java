/*
 * Stand-in for Flurry Ads' FlurryAdSize (where a fetched ad goes).
 */
package com.flurry.android;

public enum FlurryAdSize {
	BANNER_BOTTOM
}
