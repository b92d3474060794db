/*
 * Stand-in for the Crashlytics SDK's "Always send" button listener (ax) of the au dialog.
 */
package com.crashlytics.android;

import android.content.DialogInterface;

final class ax implements DialogInterface.OnClickListener {
	private final au prompt;

	ax(au prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prompt.a.alwaysSend();
	}
}
