/*
 * Converts the feet and inch fields to centimetres and writes the result into the height field. It
 * then attaches the activity's four text watchers to their fields.
 */
package mobi.dorbelio.android;

import org.project.common.tool.Numbers;

final class UpdateHeightWithInchesRunnable implements Runnable {
	final ProfileInchWatcher owner;
	
	UpdateHeightWithInchesRunnable(ProfileInchWatcher profileInchWatcher) {
		this.owner = profileInchWatcher;
	}

	@Override
	public void run() {
		// Feet times 12 plus inches gives total inches, then times 2.54 with the fraction dropped.
		// For example, 6 ft 0 in is 72 in, giving 182.88, which is stored as 182.
		owner.activity.heightEditText.setText("" + (int)(2.54F * (Numbers.getIntFromString(this.owner.activity.feetEditText.getText().toString()) * 12 + Numbers.getIntFromString(this.owner.activity.inchEditText.getText().toString()))));
		// The watchers are attached only after setText, so the height written above does not fire
		// any of them.
		this.owner.activity.weightEditText.addTextChangedListener(this.owner.activity.weightWatcher);
		this.owner.activity.feetEditText.addTextChangedListener(this.owner.activity.feetWatcher);
		this.owner.activity.inchEditText.addTextChangedListener(this.owner.activity.inchWatcher);
		this.owner.activity.heightEditText.addTextChangedListener(this.owner.activity.heightWatcher);
	}
}
