/*
 * Runnable for LoginValidationTask that makes the layout passed to its constructor visible when
 * run.
 */
package mobi.dorbelio.android;

import android.widget.LinearLayout;

class ShowLayoutRunnable implements Runnable {
	private final LinearLayout layout;
	final LoginActivity.LoginValidationTask task;
	ShowLayoutRunnable(LoginActivity.LoginValidationTask parent, LinearLayout layout) {
		super();
		this.task = parent;
		this.layout = layout;
	}

	@Override
	public void run() {
		this.layout.setVisibility(LinearLayout.VISIBLE);
	}

}
