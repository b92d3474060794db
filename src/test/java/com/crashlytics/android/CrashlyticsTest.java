/*
 * Robolectric tests that start Crashlytics on a real Activity and crash a named worker thread.
 * They read the report written under the activity's files directory, then start again and check
 * the dialog that appears. A second test sets the m flag of the installed handler while one
 * exception is logged, and expects only the later exception to be written. A third runs au
 * directly with both aQ options false. Start replaces the default uncaught exception handler, so
 * the one seen when each test instance is built is put back after every test.
 */
package com.crashlytics.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.internal.aQ;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J37: an uncaught crash is recorded through n, a logged exception through p, and the next start asks through au. */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsTest {
	/**
	 * Read when the test instance is built, before any start call, so tearDown can restore it.
	 * Without that, a handler installed in one test would catch crashes in the next.
	 */
	private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final File reports = new File(activity.getFilesDir(), "crashlytics");

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	@Test
	public void aCrashIsRecordedWithItsThreadAndTheNextStartAsks() throws Exception {
		Crashlytics.start(activity);
		// Drains the main looper so work queued by start has run before the crash is made.
		shadowOf(Looper.getMainLooper()).idle();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		}, "worker-7");
		crashing.start();
		// The report is read right after join, so the test relies on it being on disk once the
		// crashing thread has ended.
		crashing.join();
		// Reads the first file listed under reports with ak.a. The thread's name and the
		// exception's toString must both appear in it.
		String report = new String(Files.readAllBytes(reports.listFiles(ak.a)[0].toPath()));
		assertTrue(report.contains("worker-7") && report.contains("IllegalStateException: boom"));

		// This second start, with a report already on disk, is the one whose dialog is checked
		// below.
		Crashlytics.start(activity);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		x labels = new x();
		assertEquals(labels.a(), shadowOf(dialog).getTitle().toString());
		// The dialog's custom view is a ScrollView whose first child is the message TextView;
		// these casts fail if that layout changes.
		TextView message = (TextView) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
		assertEquals(labels.b(), message.getText().toString());
		assertEquals(Linkify.ALL, message.getAutoLinkMask());
		// Top padding is 5 dp turned into pixels and rounded: 10 at density 2.0, 8 at density 1.5
		// (7.5 rounds up).
		assertEquals(Math.round(5 * activity.getResources().getDisplayMetrics().density), message.getPaddingTop());
		assertEquals(labels.c(), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals(labels.e(), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(labels.d(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void anExceptionLoggedWhileACrashIsWrittenIsDropped() throws Exception {
		Crashlytics.start(activity);
		// The cast holds only if start installed a ba as the default handler. m is true while the
		// first p runs and false for the second.
		ba controller = (ba) Thread.getDefaultUncaughtExceptionHandler();
		controller.m.set(true);
		// run is called directly on the test thread, so each p has finished before the next line.
		new p(controller, new Date(), Thread.currentThread(), new IllegalStateException("during")).run();
		controller.m.set(false);
		new p(controller, new Date(), Thread.currentThread(), new IllegalStateException("after")).run();
		String written = "";
		// Every listed file is joined, so the checks do not depend on which file each exception
		// landed in.
		for (File report : reports.listFiles(ak.a)) {
			written += new String(Files.readAllBytes(report.toPath()));
		}
		assertTrue(written.contains("IllegalStateException: after"));
		// "during" must appear nowhere in any file, not just be missing from an exception line.
		assertFalse(written.contains("during"));
	}

	@Test
	public void theAskLeavesOutTheButtonsItsOptionsTurnOff() {
		// au is run directly, without start and without draining the looper, and the dialog is
		// expected to exist on the next line.
		new au(new Crashlytics(), activity, null, new x(), new aQ(false, false)).run();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// With both options false, only the neutral button stays visible. The other two buttons
		// still exist but are GONE.
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}
}
