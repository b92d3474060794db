package mobi.dorbelio.android;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty onClick, so the button is attached without starting any
 * action.
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final MatchFinderActivity activity;
	NoOpDialogClickListener(MatchFinderActivity parent) {
		super();
		this.activity = parent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
