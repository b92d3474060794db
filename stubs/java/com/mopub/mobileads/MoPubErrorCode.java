/*
 * Stand-in for the MoPub SDK's MoPubErrorCode (why a banner failed).
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL,
	ADAPTER_CONFIGURATION_ERROR,
	UNSPECIFIED
}
