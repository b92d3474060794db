/*
 * Stand-in for the Facebook SDK's AppEventsLogger (app activation event sent at start-up).
 * Nothing is sent: the activation is logged.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.d("AppEventsLogger", "app " + context.getPackageName() + " activated for " + applicationId);
	}
}
