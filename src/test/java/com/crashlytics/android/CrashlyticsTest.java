package com.crashlytics.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J37: an uncaught crash is recorded through n, and the next start asks through au. */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsTest {

	@Test
	public void recordsCrashAndAsksToSendIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File reports = new File(activity.getFilesDir(), "crashlytics");
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			Crashlytics.start(activity);
			shadowOf(Looper.getMainLooper()).idle();
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			crashing.join();
			File[] written = reports.listFiles(ak.a);
			assertEquals(1, written.length);
			assertTrue(new String(Files.readAllBytes(written[0].toPath())).contains("IllegalStateException: boom"));

			Crashlytics.start(activity);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Crash report", shadowOf(dialog).getTitle().toString());
			assertEquals("Send", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
			assertEquals("Don't send", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			assertEquals("Always send", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, reports.listFiles(ak.a).length);
			assertEquals(1, new File(reports, "sent").listFiles(ak.a).length);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
