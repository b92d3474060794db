/*
 * Stand-in for the Crashlytics SDK's prompt options (internal.aQ): which of the au dialog's
 * optional buttons show.
 */
package com.crashlytics.android.internal;

public final class aQ {
	/** Show the "Don't send" button. */
	public final boolean d;
	/** Show the "Always send" button. */
	public final boolean f;

	public aQ(boolean showDontSend, boolean showAlwaysSend) {
		d = showDontSend;
		f = showAlwaysSend;
	}
}
