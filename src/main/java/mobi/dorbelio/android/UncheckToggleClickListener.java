package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.widget.ToggleButton;

final class UncheckToggleClickListener implements DialogInterface.OnClickListener {
	final PasswordLockToggleListener activity;
	private final ToggleButton toggleButton;
	UncheckToggleClickListener(PasswordLockToggleListener passwordLockToggleListener,
			ToggleButton localToggleButton) {
		this.activity = passwordLockToggleListener;
		this.toggleButton = localToggleButton;
	}
	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// Turns the toggle off whichever button this is wired to; the button index is ignored.
		this.toggleButton.setChecked(false);
	}
}
