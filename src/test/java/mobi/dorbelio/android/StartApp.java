/*
 * A single Robolectric run that walks the app from launch to the tabs and prints each screen
 * instead of asserting; its one explicit failure is when logging in opens nothing. It first
 * registers each non-blank, non-# line of stubs/users.txt as a user by posting it to the backend,
 * remembering the first line's fields. It then launches Main, runs the push service Main started,
 * waits for a device token, delivers a GPS fix, accepts the terms if they are shown, logs in as
 * the first user, and opens the tabs and the current tab's screen. AsyncTasks run on one worker
 * thread so settle() can wait for them before running the main looper.
 */
package mobi.dorbelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import mobi.dorbelio.androidc.R;
import stubs.Backend;
import stubs.BackendRequest;
import stubs.BackendStore;

/**
 * Starts the app as a phone does (README, "Start the app"): the backend stand-in on 127.0.0.1
 * with the users of stubs/users.txt, Main from the launcher, and the host's part (the push
 * service's answer, the device's location, the user agreeing to the terms and typing the first user's credentials); prints each
 * screen it reaches, ending on the tabs.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * One thread shared by the whole run; settle() waits on it.
	 */
	private static final ExecutorService background = Executors.newSingleThreadExecutor();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		Backend backend = TestHost.backend();
		// Set before anything launches, so every AsyncTask the app starts runs on this worker.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Map<String, String> first = null;
		for (String line : Files.readAllLines(Paths.get("stubs/users.txt"), StandardCharsets.UTF_8)) {
			// Blank and # lines are skipped; each other line is one URL-encoded user form.
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				Map<String, String> form = new LinkedHashMap<String, String>();
				BackendRequest.parseForm(line.trim(), form);
				// Keeps the first parsed form only; later lines are still posted.
				first = first == null ? form : first;
				// Prefixes the line with m=ep3 and userNo=0; post() waits for the answer, so each
				// user exists before the next line is sent.
				post(backend.url(), "m=ep3&userNo=0&" + line.trim());
				System.out.println("stand-in user " + backend.store.byEmail(form.get("email")).userNo + " " + form.get("email"));
			}
		}
		System.out.println("backend " + backend.url());

		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Turned on before Main starts, so the location request made at start finds the GPS
		// provider on.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = launch(launcher);
		// Robolectric records started services without running them, so the push registration Main
		// asked for is created and started here by hand.
		Intent push = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		// Polls up to 100 × 50 ms = 5 s for a non-empty device_token; if none arrives the run goes
		// on and prints an empty token.
		for (int i = 0; i < 100 && PreferenceManager.getDefaultSharedPreferences(app).getString("device_token", "").isEmpty(); i++) {
			Thread.sleep(50);
		}
		System.out.println("push registered: " + PreferenceManager.getDefaultSharedPreferences(app).getString("device_token", ""));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.51);
		fix.setLongitude(13.39);
		fix.setTime(System.currentTimeMillis());
		// The fix reaches the app's listeners; settle() then runs the work it triggers before
		// Latitude and Longitude are read.
		shadowOf(locations).simulateLocation(fix);
		settle();
		System.out.println("location kept: " + PreferenceManager.getDefaultSharedPreferences(app).getFloat("Latitude", 0) + ", "
				+ PreferenceManager.getDefaultSharedPreferences(app).getFloat("Longitude", 0));

		Activity login = launch(shadowOf(main).getNextStartedActivity());
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		// The terms dialog is only tapped if one is up; with none showing, the login form is used
		// directly.
		if (terms != null && terms.isShowing()) {
			System.out.println("tap " + terms.getButton(DialogInterface.BUTTON_POSITIVE).getText());
			terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			show(login);
		}
		// If stubs/users.txt holds no user line, first is still null and this line throws.
		System.out.println("type " + first.get("email") + " / " + first.get("password") + ", tap Log in");
		((EditText) login.findViewById(R.id.login_edittext_email)).setText(first.get("email"));
		((EditText) login.findViewById(R.id.login_edittext_password)).setText(first.get("password"));
		login.findViewById(R.id.login_button_login).performClick();
		settle();

		// A successful login shows up as a started activity; null means it failed, so the screen
		// is printed before failing.
		Intent next = shadowOf(login).getNextStartedActivity();
		if (next == null) {
			show(login);
			throw new AssertionError("the login did not open the tabs");
		}
		BackendStore.User user = backend.store.byEmail(first.get("email"));
		System.out.println("at the stand-in: user " + user.userNo + " at " + user.lat + ", " + user.lng);
		TabViewActivity tabs = (TabViewActivity) launch(next);
		List<String> labels = new ArrayList<String>();
		// Robolectric's ShadowTabHost keeps its specs in a private tabSpecs field, read through
		// reflection to list each tab's label.
		for (TabHost.TabSpec spec : ReflectionHelpers.<List<TabHost.TabSpec>>getField(shadowOf(tabs.tabHost), "tabSpecs")) {
			labels.add(shadowOf(spec).getIndicatorLabel());
		}
		System.out.println("  tabs " + labels + ", open: " + shadowOf(shadowOf(tabs.tabHost).getCurrentTabSpec()).getIndicatorLabel());
		// Opens the selected tab's own activity so its screen is printed too.
		launch(shadowOf(shadowOf(tabs.tabHost).getCurrentTabSpec()).getContentAsIntent());
	}

	/** Starts the activity the intent names, as the system does, and prints its screen. */
	private Activity launch(Intent intent) throws Exception {
		// Loads the class named by the intent's component, so the intent must name one; asSubclass
		// throws ClassCastException for a non-activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		show(activity);
		return activity;
	}

	/** Lets the app's background work end and runs what it posted to the screen. */
	private static void settle() throws Exception {
		// Twenty rounds because a result run on the main thread can start another task, which only
		// the next round waits for; the sleeps make each call take at least about 1 s.
		for (int i = 0; i < 20; i++) {
			// A task still running after 20 s ends the run with TimeoutException.
			background.submit(() -> null).get(20, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity's class and the texts on its screen, and the dialog over it. */
	private static void show(Activity activity) {
		List<String> texts = new ArrayList<String>();
		texts(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closing)" : "") + ": " + texts);
		// Only the most recent alert dialog is looked at, and only while it is showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			List<String> dialogTexts = new ArrayList<String>();
			texts(dialog.getWindow().getDecorView(), dialogTexts);
			System.out.println("   dialog: " + dialogTexts);
		}
	}

	private static void texts(View view, List<String> into) {
		// Views that are not visible are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Non-empty text is taken as it is; an empty field is shown by its hint in brackets,
			// and one without a hint adds nothing.
			if (text.getText().length() > 0) {
				into.add(text.getText().toString());
			} else if (text.getHint() != null) {
				into.add("[" + text.getHint() + "]");
			}
		}
		// Children are visited in order, depth first, so the texts follow the layout's order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	private static void post(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the whole answer makes the call wait for the backend; an error status makes
		// getInputStream throw, which ends the run.
		connection.getInputStream().readAllBytes();
	}
}
