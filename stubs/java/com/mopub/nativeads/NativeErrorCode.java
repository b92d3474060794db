/*
 * Stand-in for the MoPub SDK's NativeErrorCode (why a native ad request failed).
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
	NETWORK_NO_FILL
}
