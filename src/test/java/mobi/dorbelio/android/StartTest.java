/*
 * Robolectric tests for Main, LoginActivity and TabViewActivity, checking the intents and services
 * they start, the alerts they show, values in the default SharedPreferences and Constants, and how
 * many login requests reach the backend. host() sends AsyncTasks to a single-thread worker and
 * syncs the device id before each test, and settle() drains that worker and then runs the main
 * looper, so tests that log in call it before checking results. Login requests are counted by the
 * backend's hit counter under "l", which is shared by all tests, so each test compares against a
 * count taken at its own start.
 */
package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.OpenUDID.OpenUDID_manager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.LocationServiceManager;
import mobi.dorbelio.androidc.R;
import stubs.BackendStore;

/** Start, terms, log-in, forgotten password and the tabs (J1-J4, J8). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** The worker that runs the app's AsyncTasks, one after the other. */
	private static final ExecutorService background = Executors.newSingleThreadExecutor();
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void host() {
		TestHost.backend();
		// Set before each test, so the login task of every activity built here runs on the worker
		// settle() waits on.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// What Main does before any login (the login waits for the device id).
		OpenUDID_manager.sync(app);
		// Static flags that would otherwise carry one test's value into the next test's start-up.
		Constants.askPassword = false;
		Constants.hasLaunchedActivity = false;
	}

	private static int logins() {
		// Defaults to 0 when no login request has been counted yet.
		return TestHost.backend().hits.getOrDefault("l", 0);
	}

	/** Lets the AsyncTasks end and runs what they posted. */
	private static void settle() throws Exception {
		// One no-op on the single thread completes only after the tasks queued before it; only one
		// round, so a task started by a posted result is not waited for.
		background.submit(() -> null).get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private LoginActivity login(boolean agreed) {
		// Committed before the activity is built, so its start-up already sees whether the terms
		// were agreed.
		prefs.edit().putBoolean("AgreedTerms", agreed).commit();
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void logIn(LoginActivity activity, String email, String password) throws Exception {
		((EditText) activity.findViewById(R.id.login_edittext_email)).setText(email);
		((EditText) activity.findViewById(R.id.login_edittext_password)).setText(password);
		activity.findViewById(R.id.login_button_login).performClick();
		settle();
	}

	private static String alertTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void startRecordsTheVersionAsksForPushOpensLoginAndSavesTheLocation() {
		// Drops the static singleton so Main creates it again for this test's application and
		// location service.
		ReflectionHelpers.setStaticField(LocationServiceManager.class, "locationServiceManager", null);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Seeded with "---" so the later "1.0" shows that Main wrote the version itself.
		Constants.ClientVersion = "---";

		Main main = Robolectric.buildActivity(Main.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))
				.setup().get();
		assertEquals("1.0", Constants.ClientVersion);
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", push.getAction());
		assertEquals(GCMIntentService.class.getName(), push.getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.5);
		fix.setLongitude(13.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// 52.5 and 13.25 are exact in float, so a delta of 0 holds.
		assertEquals(52.5f, prefs.getFloat("Latitude", 0), 0);
		assertEquals(13.25f, prefs.getFloat("Longitude", 0), 0);
	}

	@Test
	public void disagreeClosesAndAgreeKeepsTheTermsAndShowsTheForm() {
		LoginActivity first = login(false);
		assertEquals(app.getString(R.string.alert_Title_TermsOfService), alertTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing());

		// AgreedTerms is still false after the refusal, so the terms show again on the second
		// screen.
		LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("AgreedTerms", false));
		assertFalse(terms.isShowing());
		assertEquals(View.VISIBLE, second.loginLayout.getVisibility());
	}

	@Test
	public void rightCredentialsSendTheStoredLocationAndOpenTheMembersTab() throws Exception {
		// System.nanoTime() in the email gives each run a fresh user, so none clashes with one
		// made earlier.
		BackendStore.User user = TestHost.user("start" + System.nanoTime() + "@a.example", "secret1");
		prefs.edit().putFloat("Latitude", 48.25f).putFloat("Longitude", 16.5f).commit();
		LoginActivity activity = login(true);

		logIn(activity, user.email, "secret1");
		assertEquals(user.userNo, prefs.getInt("UserNo", 0));
		// The stored place was sent with the login: the backend's user now holds 48.25 and 16.5.
		assertEquals(48.25, user.lat, 0);
		assertEquals(16.5, user.lng, 0);
		Intent tabs = shadowOf(activity).getNextStartedActivity();
		assertEquals(TabViewActivity.class.getName(), tabs.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		TabViewActivity tabView = Robolectric.buildActivity(TabViewActivity.class, tabs).setup().get();
		// With no CALLER_ID the tabs open on the "Member" tab.
		assertEquals("Member", tabView.tabHost.getCurrentTabTag());
		assertEquals(MemberListViewActivity.class.getName(),
				shadowOf(shadowOf(tabView.tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordAlertsShowsTheFormAndIsNotSentAgain() throws Exception {
		BackendStore.User user = TestHost.user("wrong" + System.nanoTime() + "@a.example", "secret1");
		TestHost.signIn(app, user);
		// Signs in with the right password, then overwrites the stored one with secret2, so the
		// login the screen starts on its own uses a wrong password.
		DorbelioSharedPreferences.putString(app, "Password", "secret2");
		int before = logins();

		LoginActivity activity = login(true);
		settle();
		// Building the screen alone sent exactly one login request.
		assertEquals(before + 1, logins());
		assertEquals(app.getString(R.string.alert_Title_InvalidLoginInformation), alertTitle());
		assertEquals(View.VISIBLE, activity.loginLayout.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());

		login(true);
		settle();
		// A second login screen sends no request, so a rejected password is not tried again.
		assertEquals(before + 1, logins());
	}

	@Test
	public void aLoginThatReachesNoServerAlertsAndHidesItsProgress() throws Exception {
		TestHost.signIn(app, TestHost.user("gone" + System.nanoTime() + "@a.example", "secret1"));
		TestHost.withBackendDown(() -> {
			LoginActivity activity = login(true);
			settle();
			assertEquals(app.getString(R.string.alert_Title_ConnectionFailed), alertTitle());
			// The progress dialog may never have been created, so null also passes.
			assertTrue(activity.progress == null || !activity.progress.isShowing());
		});
	}

	@Test
	public void anEmailThatIsNotOneAlertsWithoutARequest() throws Exception {
		int before = logins();
		LoginActivity activity = login(true);
		// Without an @ the address is rejected before any request, and nothing is stored as Email.
		logIn(activity, "ann.a.example", "secret1");
		assertEquals(app.getString(R.string.alert_Title_InvalidLoginInformation), alertTitle());
		assertEquals(before, logins());
		assertEquals("", DorbelioSharedPreferences.getString(app, "Email", ""));
	}

	@Test
	public void forgottenPasswordOpensTheBackendsPageInABrowser() {
		LoginActivity activity = login(true);
		activity.findViewById(R.id.login_button_forgetpassword).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The page is the backend's URL followed by "/password".
		assertEquals(TestHost.backend().url() + "/password", browser.getDataString());
	}

	@Test
	public void callerId1OpensTheInboxTab() {
		// CALLER_ID 1 selects the inbox tab instead of the members tab.
		TabViewActivity tabView = Robolectric.buildActivity(TabViewActivity.class,
				new Intent(app, TabViewActivity.class).putExtra("CALLER_ID", 1)).setup().get();
		assertEquals("InboxActivity", tabView.tabHost.getCurrentTabTag());
		assertEquals(InboxActivity.class.getName(),
				shadowOf(shadowOf(tabView.tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void withThePasswordLockReturningToTheTabsAsksForThePassword() {
		prefs.edit().putBoolean("isPasswordLocked", true).commit();
		// With the lock on, setting up the tabs starts PasswordLockActivity at once.
		ActivityController<TabViewActivity> tabs = Robolectric.buildActivity(TabViewActivity.class).setup();
		assertEquals(PasswordLockActivity.class.getName(), shadowOf(tabs.get()).getNextStartedActivity().getComponent().getClassName());

		// The right password was given: back on the tabs without asking.
		Constants.askPassword = false;
		// A pause and resume alone start nothing once askPassword is false.
		tabs.pause().resume();
		assertNull(shadowOf(tabs.get()).getNextStartedActivity());

		// Left and reopened.
		tabs.pause().stop().restart().start().resume();
		assertEquals(PasswordLockActivity.class.getName(), shadowOf(tabs.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
