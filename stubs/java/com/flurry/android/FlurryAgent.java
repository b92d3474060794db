/*
 * Stand-in for Flurry Analytics' FlurryAgent (the activities open and close a session in
 * onStart/onStop). Nothing is sent anywhere: it keeps the count of open sessions and logs them.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static int openSessions;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		openSessions++;
		Log.d("FlurryAgent", "session started by " + context.getClass().getSimpleName() + ", open: " + openSessions);
	}

	public static synchronized void onEndSession(Context context) {
		if (openSessions > 0) {
			openSessions--;
		}
		Log.d("FlurryAgent", "session ended by " + context.getClass().getSimpleName() + ", open: " + openSessions);
	}
}
