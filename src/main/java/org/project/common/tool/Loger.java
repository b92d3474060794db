/*
 * Wraps android.util.Log behind static switches. LogD, LogE, LogI and LogW write only while
 * debugEnabled is true, which SetDebugEnable toggles. LogL depends on warnEnabled, which no shown
 * method sets. Print dumps stack traces while printStackEnabled holds, and tags come from the
 * argument's runtime class name.
 */
package org.project.common.tool;

import android.util.Log;

public class Loger {

	private static String logFileName = "loger.txt";

	private static boolean debugEnabled = false;

	private static boolean warnEnabled = false;

	private static boolean printStackEnabled = true; // Print stack to logs

	public static void LogD(Object caller, String message) {

		if (debugEnabled) {
			Log.d(simpleClassName(caller), message);

		}

	}

	public static void LogE(Object caller, String message) {

		if (debugEnabled) {

			Log.e(simpleClassName(caller), message);
		}

	}

	public static void LogI(Object caller, String message) {

		if (debugEnabled) {

			Log.i(simpleClassName(caller), message);
		}

	}

	public static void LogL(Object caller, String message) {

		if (warnEnabled) {

			Log.w(simpleClassName(caller), message);
		}

	}

	public static void LogW(Object caller, String message) {

		if (debugEnabled) {

			Log.w(simpleClassName(caller), message);
		}

	}

	public static void Print(Exception ex) {

		if (printStackEnabled == true)
			ex.printStackTrace();

	}

	public static void SetDebugEnable(boolean isDebugEnable) {

		debugEnabled = isDebugEnable;

	}

	private static String simpleClassName(Object obj) {
		// The tag is the text after the last dot, cut at the last $: for an instance of
		// a.b.Outer$Inner the tag becomes Outer.
		String name = obj.getClass().getName();
		int start = name.lastIndexOf(".") + 1;
		if (start < 0)
			start = 0;

		String simple = name.substring(start);

		int position = simple.lastIndexOf("$");
		// The test is > 0, so a name that starts with $ keeps its whole text.
		if (position > 0) {
			simple = simple.substring(0, position);
		}
		return simple;
	}

}
