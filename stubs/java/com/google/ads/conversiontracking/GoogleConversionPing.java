/*
 * Stand-in for Google's conversion tracking library (GoogleConversionPing). Nothing is sent:
 * the conversion is logged.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class GoogleConversionPing {
	public static void recordConversionPing(Context context, String conversionId, String label, String value,
			boolean repeatable) {
		Log.d("GoogleConversionPing", "conversion " + conversionId + "/" + label + " value " + value
				+ (repeatable ? " (repeatable)" : ""));
	}
}
