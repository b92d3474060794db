/*
 * Stand-in for the Crashlytics SDK's entry point. start() puts a crash recorder (ba) in front of
 * the thread's default uncaught-exception handler: an uncaught crash is written to a report file
 * in the app's files folder (through the n task), an exception handed to logException through the
 * p task. On each start the reports left from before are offered through the au dialog (x's
 * labels, aQ's options). No report leaves the device: "sending" moves it to the sent/ folder.
 */
package com.crashlytics.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Crashlytics {
	private static volatile ba current;

	public static void start(Context context) {
		ba controller = new ba(new Crashlytics(), context);
		Thread.setDefaultUncaughtExceptionHandler(controller);
		current = controller;
		new Handler(Looper.getMainLooper()).post(new e(controller));
	}

	/** Records an exception the app caught, unless a crash is being recorded at that moment. */
	public static void logException(Throwable throwable) {
		ba controller = current;
		if (controller != null) {
			controller.b(Thread.currentThread(), throwable);
		}
	}

	/** dp to pixels at the given display density. */
	static int access$1900(Crashlytics crashlytics, float density, int dp) {
		return (int) (dp * density + 0.5f);
	}
}
