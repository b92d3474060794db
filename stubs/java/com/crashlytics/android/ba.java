/*
 * Stand-in for the Crashlytics SDK's crash controller (ba): the uncaught-exception handler that
 * writes crash reports to files of the app and offers them to the user. Shapes taken from the
 * callers au, e, n and p.
 */
package com.crashlytics.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.internal.aQ;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

final class ba implements Thread.UncaughtExceptionHandler {
	/** True while an uncaught crash is being written; exceptions logged meanwhile are dropped. */
	final AtomicBoolean m = new AtomicBoolean(false);
	private final Crashlytics crashlytics;
	private final Context context;
	private final File dir;
	private final SharedPreferences prefs;
	private final Thread.UncaughtExceptionHandler previous;
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "Crashlytics");
		thread.setDaemon(true);
		return thread;
	});

	ba(Crashlytics crashlytics, Context context) {
		this.crashlytics = crashlytics;
		this.context = context;
		dir = new File(context.getFilesDir(), "crashlytics");
		prefs = context.getSharedPreferences("crashlytics", Context.MODE_PRIVATE);
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		previous = before instanceof ba ? ((ba) before).previous : before;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		m.set(true);
		try {
			executor.submit(new n(this, new Date(), thread, throwable)).get();
		} catch (Exception e) {
			Log.e("Crashlytics", "crash report not written", e);
		} finally {
			m.set(false);
			if (previous != null) {
				previous.uncaughtException(thread, throwable);
			}
		}
	}

	void b(Thread thread, Throwable throwable) {
		executor.execute(new p(this, new Date(), thread, throwable));
	}

	/** Offers the reports waiting: sent at once after "Always send", else asked through au. */
	void a(File[] reports) {
		if (reports.length == 0) {
			return;
		}
		if (prefs.getBoolean("always_send", false)) {
			send(reports);
		} else if (context instanceof Activity && !((Activity) context).isFinishing()) {
			Activity activity = (Activity) context;
			activity.runOnUiThread(new au(crashlytics, activity, new az(this, reports), new x(), new aQ(true, true)));
		}
	}

	void send(File[] reports) {
		File sent = new File(dir, "sent");
		sent.mkdirs();
		for (File report : reports) {
			report.renameTo(new File(sent, report.getName()));
		}
	}

	void alwaysSend() {
		prefs.edit().putBoolean("always_send", true).commit();
	}

	private void write(Date date, Thread thread, Throwable throwable, boolean fatal) throws IOException {
		dir.mkdirs();
		File report = new File(dir, date.getTime() + (fatal ? "-fatal" : "-logged") + ak.a.suffix);
		PrintWriter out = new PrintWriter(new FileWriter(report));
		try {
			out.println((fatal ? "Crash" : "Logged exception") + " at " + date + " in thread " + thread.getName());
			throwable.printStackTrace(out);
		} finally {
			out.close();
		}
		if (out.checkError()) {
			throw new IOException("crash report not written: " + report);
		}
	}

	/** Reports of the given kind waiting in the app's crash folder. */
	static File[] access$2200(ba controller, ak kind) {
		File[] reports = controller.dir.listFiles(kind);
		return reports == null ? new File[0] : reports;
	}

	/** Writes the report of an uncaught crash. */
	static void access$2000(ba controller, Date date, Thread thread, Throwable throwable) throws IOException {
		controller.write(date, thread, throwable, true);
	}

	/** Writes the report of an exception the app logged. */
	static void access$2400(ba controller, Date date, Thread thread, Throwable throwable) {
		try {
			controller.write(date, thread, throwable, false);
		} catch (IOException e) {
			Log.e("Crashlytics", "report not written", e);
		}
	}
}
