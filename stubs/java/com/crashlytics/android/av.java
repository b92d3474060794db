/*
 * Stand-in for the Crashlytics SDK's "Send" button listener (av) of the au dialog.
 */
package com.crashlytics.android;

import android.content.DialogInterface;

final class av implements DialogInterface.OnClickListener {
	private final au prompt;

	av(au prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prompt.a.send();
	}
}
