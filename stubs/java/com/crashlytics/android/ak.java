/*
 * Stand-in for the Crashlytics SDK's report kind (ak): picks the crash report files out of the
 * app's crash folder.
 */
package com.crashlytics.android;

import java.io.File;
import java.io.FilenameFilter;

final class ak implements FilenameFilter {
	/** Crash reports not sent yet. */
	static final ak a = new ak(".crash");

	final String suffix;

	private ak(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(suffix);
	}
}
