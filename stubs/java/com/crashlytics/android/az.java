/*
 * Stand-in for the Crashlytics SDK's prompt subject (az, au's "config"): the reports the au dialog
 * asks about, and what each answer does with them.
 */
package com.crashlytics.android;

import java.io.File;

final class az {
	private final ba controller;
	private final File[] reports;

	az(ba controller, File[] reports) {
		this.controller = controller;
		this.reports = reports;
	}

	void send() {
		controller.send(reports);
	}

	void alwaysSend() {
		controller.alwaysSend();
		send();
	}

	void discard() {
		for (File report : reports) {
			report.delete();
		}
	}
}
