/*
 * Runnable for LoginValidationTask that opens TabViewActivity and then finishes LoginActivity.
 */
package mobi.dorbelio.android;

import android.content.Intent;

class OpenTabViewRunnable implements Runnable {
	final LoginActivity.LoginValidationTask task;
	OpenTabViewRunnable(LoginActivity.LoginValidationTask parent) {
		super();
		this.task = parent;
	}

	@Override
	public void run() {

		Intent i = new Intent(task.loginActivity, TabViewActivity.class);
		task.loginActivity.startActivity(i);
		// Finishing removes the login screen from the back stack, so back does not return to it.
		task.loginActivity.finish();
	}
}
