/*
 * Stand-in for the Crashlytics SDK's prompt labels (x) that the au dialog shows.
 */
package com.crashlytics.android;

final class x {
	/** Title. */
	String a() {
		return "Crash report";
	}

	/** Message. */
	String b() {
		return "The app stopped unexpectedly. Send the crash report so that the problem can be fixed?";
	}

	/** Neutral button: send this time. */
	String c() {
		return "Send";
	}

	/** Positive button: send now and from now on without asking. */
	String d() {
		return "Always send";
	}

	/** Negative button: drop the reports. */
	String e() {
		return "Don't send";
	}
}
