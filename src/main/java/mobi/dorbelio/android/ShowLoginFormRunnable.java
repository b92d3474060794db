/*
 * Runnable posted by AgreeTermsClickListener that makes LoginActivity's loginLayout visible once
 * the terms are accepted.
 */
package mobi.dorbelio.android;

import android.widget.LinearLayout;

class ShowLoginFormRunnable implements Runnable {
	final AgreeTermsClickListener parent;

	ShowLoginFormRunnable(AgreeTermsClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.loginLayout.setVisibility(LinearLayout.VISIBLE);

	}
}
