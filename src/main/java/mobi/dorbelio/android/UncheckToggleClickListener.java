package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.widget.ToggleButton;

/**
 * Dialog button handler that sets the given toggle button to unchecked, so the toggle shows off
 * once this button is pressed. The PasswordLockToggleListener reference is kept but not used.
 */
final class UncheckToggleClickListener implements DialogInterface.OnClickListener {
	final PasswordLockToggleListener parent;
	private final ToggleButton toggleButton;
	UncheckToggleClickListener(PasswordLockToggleListener passwordLockToggleListener,
			ToggleButton toggleButton) {
		this.parent = passwordLockToggleListener;
		this.toggleButton = toggleButton;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		this.toggleButton.setChecked(false);
	}
}
