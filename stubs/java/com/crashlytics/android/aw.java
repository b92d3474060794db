/*
 * Stand-in for the Crashlytics SDK's "Don't send" button listener (aw) of the au dialog.
 */
package com.crashlytics.android;

import android.content.DialogInterface;

final class aw implements DialogInterface.OnClickListener {
	private final au prompt;

	aw(au prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prompt.a.discard();
	}
}
