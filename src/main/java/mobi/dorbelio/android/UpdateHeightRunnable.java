/*
 * Recomputes height in centimetres from the feet and inch fields and writes it to the height
 * field. It then registers the activity's four text watchers on their fields.
 */
package mobi.dorbelio.android;

import org.project.common.tool.Numbers;

final class UpdateHeightRunnable implements Runnable {
	final ProfileFeetWatcher owner;
	
	UpdateHeightRunnable(ProfileFeetWatcher profileFeetWatcher) {
		this.owner = profileFeetWatcher;
	}
	@Override
	public void run() {
		// The total in inches is multiplied by 2.54 and truncated by the int cast. For example, 5
		// ft 10 in is 70 in, giving 177.8, which is shown as 177.
		owner.activity.heightEditText.setText("" + (int)(2.54F * (Numbers.getIntFromString(this.owner.activity.feetEditText.getText().toString()) * 12 + Numbers.getIntFromString(this.owner.activity.inchEditText.getText().toString()))));
		// Watchers added after setText are not triggered by the height just written.
		this.owner.activity.weightEditText.addTextChangedListener(this.owner.activity.weightWatcher);
		this.owner.activity.feetEditText.addTextChangedListener(this.owner.activity.feetWatcher);
		this.owner.activity.inchEditText.addTextChangedListener(this.owner.activity.inchWatcher);
		this.owner.activity.heightEditText.addTextChangedListener(this.owner.activity.heightWatcher);
	}
}
