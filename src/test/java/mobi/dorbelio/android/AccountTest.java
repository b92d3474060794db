/*
 * Robolectric tests of AccountActivity's toggles and buttons, each run against the TestHost
 * backend with a fresh signed-in user. State is set up and checked by reading and writing the
 * preferences isPasswordLocked, DisableViewedBy and AlertSound directly. The ViewedBy toggle is
 * checked when DisableViewedBy is false. AsyncTasks go to one shared single-thread executor, so
 * click can wait for them by queueing an empty task behind them and then draining the main looper.
 * The backend's hit counters, keyed by short request names, show whether a request was sent.
 */
package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.androidc.R;
import stubs.Backend;
import stubs.BackendStore;

/** The Account tab: password lock (J9), hiding "viewed by" (J11) and the other buttons (J12). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds; the L makes the product a long.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/** The worker that runs the app's AsyncTasks, one after the other. */
	private static final ExecutorService background = Executors.newSingleThreadExecutor();
	/**
	 * hits is read before and after an action in the tests below, and the difference shows how
	 * many requests of a name were sent.
	 */
	private final Backend backend = TestHost.backend();
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	@Before
	public void runTasksInBackground() {
		// Routes the app's AsyncTasks to background, so click's wait on that executor covers them.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** A signed-in user, pro for a day ahead (as the login reply would set it) or never pro. */
	private BackendStore.User signIn(boolean pro) {
		// nanoTime makes each e-mail unique, so users from earlier tests in the shared backend
		// don't clash.
		BackendStore.User user = TestHost.user("account" + System.nanoTime() + "@a.example", "secret12");
		// A pro user's expiry is 86,400,000 ms from now; 0 stands for never pro.
		user.proExpireDate = pro ? System.currentTimeMillis() + DAY : 0;
		TestHost.signIn(context, user);
		return user;
	}

	private AccountActivity open() {
		return Robolectric.buildActivity(AccountActivity.class).setup().get();
	}

	private static String latestTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private void click(AccountActivity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		// The empty task returns only after every task queued before it on the single worker has
		// finished, within 10 seconds. The looper is drained afterwards so the tasks' main-thread
		// completions run.
		background.submit(() -> null).get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void togglesShowTheStoredChoicesAndSoundIsKept() throws Exception {
		signIn(false);
		// commit writes synchronously, so the activity opened next reads these values.
		prefs.edit().putBoolean("isPasswordLocked", true).putBoolean("DisableViewedBy", true).putBoolean("AlertSound", false).commit();
		AccountActivity activity = open();
		assertTrue(((ToggleButton) activity.findViewById(R.id.ToggleButton_PasswordLock)).isChecked());
		// DisableViewedBy true shows as unchecked, because the toggle tells whether viewed-by is
		// shown.
		assertFalse(((ToggleButton) activity.findViewById(R.id.ToggleButton_ViewedBy)).isChecked());
		assertFalse(((ToggleButton) activity.findViewById(R.id.ToggleButton_Music)).isChecked());

		click(activity, R.id.ToggleButton_Music);
		// One click starting from false must store true.
		assertTrue(prefs.getBoolean("AlertSound", false));
	}

	@Test
	public void withoutProTheLockAndViewedByAlertFeatureUnavailable() throws Exception {
		signIn(false);
		// getOrDefault gives 0 if no dv request was ever made. The count is compared at the end to
		// prove that no request went out.
		int asked = backend.hits.getOrDefault("dv", 0);
		AccountActivity activity = open();
		String unavailable = activity.getString(R.string.alert_Title_FeatureUnavailable);

		click(activity, R.id.ToggleButton_PasswordLock);
		assertEquals(unavailable, latestTitle());
		// The refused toggle falls back to unchecked, and the lock preference stays false.
		assertFalse(((ToggleButton) activity.findViewById(R.id.ToggleButton_PasswordLock)).isChecked());
		assertFalse(prefs.getBoolean("isPasswordLocked", false));

		// Clears the first dialog, so latestTitle can only see the one raised by the second click.
		ShadowAlertDialog.reset();
		click(activity, R.id.ToggleButton_ViewedBy);
		assertEquals(unavailable, latestTitle());
		assertTrue(((ToggleButton) activity.findViewById(R.id.ToggleButton_ViewedBy)).isChecked());
		// Reading with a default of true means this passes only if false is actually stored.
		assertFalse(prefs.getBoolean("DisableViewedBy", true));
		// An unchanged dv count shows that the refusal happens before any request is sent.
		assertEquals(asked, (int) backend.hits.getOrDefault("dv", 0));
	}

	/** Turns the lock toggle on and answers the password dialog with {@code password}. */
	private void lockWith(AccountActivity activity, String password) throws Exception {
		click(activity, R.id.ToggleButton_PasswordLock);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title is checked before typing, so a click that skipped the password dialog fails
		// here.
		assertEquals(activity.getString(R.string.Password), latestTitle());
		((EditText) shadowOf(dialog).getView()).setText(password);
		// The dialog's custom view is the EditText itself. Confirming is followed only by draining
		// the main looper.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void proLockAsksThePasswordKeepsTheRightOneAndRefusesAWrongOne() throws Exception {
		signIn(true);
		AccountActivity activity = open();
		ToggleButton lock = activity.findViewById(R.id.ToggleButton_PasswordLock);

		// The wrong password comes first; the toggle and the preference must both stay off.
		lockWith(activity, "wrong123");
		assertEquals(activity.getString(R.string.alert_Title_WrongPassword), latestTitle());
		assertFalse(lock.isChecked());
		assertFalse(prefs.getBoolean("isPasswordLocked", false));

		// This is the password the user was created with in signIn.
		lockWith(activity, "secret12");
		assertEquals(activity.getString(R.string.alert_Title_PasswordLockEnabled), latestTitle());
		assertTrue(lock.isChecked());
		assertTrue(prefs.getBoolean("isPasswordLocked", false));

		// Turning the lock off asks for no password: one click clears the preference. The read
		// uses a default of true, so only a stored false passes.
		click(activity, R.id.ToggleButton_PasswordLock);
		assertFalse(prefs.getBoolean("isPasswordLocked", true));
	}

	@Test
	public void proHidesViewedByAtTheStandIn() throws Exception {
		BackendStore.User user = signIn(true);
		AccountActivity activity = open();
		click(activity, R.id.ToggleButton_ViewedBy);
		// The request sets disableViewedBy on the backend's user record, and the same choice is
		// kept in preferences.
		assertTrue(user.disableViewedBy);
		assertTrue(prefs.getBoolean("DisableViewedBy", false));
		assertFalse(((ToggleButton) activity.findViewById(R.id.ToggleButton_ViewedBy)).isChecked());

		BackendStore.User member = TestHost.user("member" + System.nanoTime() + "@a.example", "secret34");
		int asked = backend.hits.getOrDefault("up", 0);
		// Opening another member's view as this user must raise the up count by exactly one, while
		// no view with this user as viewer is kept.
		Robolectric.buildActivity(MemberViewActivity.class, new Intent(context, MemberViewActivity.class).putExtra("UserNo", member.userNo)).setup();
		background.submit(() -> null).get(10, TimeUnit.SECONDS);
		assertEquals(asked + 1, (int) backend.hits.getOrDefault("up", 0));
		assertFalse(backend.store.views.stream().anyMatch(view -> view.from == user.userNo));
	}

	@Test
	public void aFailedViewedByRequestLeavesTheToggleOnTheStoredChoice() throws Exception {
		signIn(true);
		AccountActivity activity = open();
		// click runs inside withBackendDown, so the request fails. Afterwards the toggle must
		// agree with whatever choice is stored.
		TestHost.withBackendDown(() -> {
			click(activity, R.id.ToggleButton_ViewedBy);
		});
		// The expected value comes from the preference, not a constant, because checked means
		// DisableViewedBy is false.
		assertEquals(!prefs.getBoolean("DisableViewedBy", false), ((ToggleButton) activity.findViewById(R.id.ToggleButton_ViewedBy)).isChecked());
	}

	@Test
	public void aViewedByAnswerCutOffWhileReadLeavesTheToggleOnTheStoredChoice() throws Exception {
		signIn(true);
		AccountActivity activity = open();
		String url = Constants.backendUrl(null);
		// Port 0 picks a free port; a backlog of 1 on loopback is enough for the one connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// answers with the start of a chunked body, then the connection ends
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					// The headers promise a chunked body, but no chunk follows before output is
					// shut down, so the app's read of the body is cut short.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					socket.shutdownOutput();
					// Keeps reading until the app closes its side, which holds the socket open
					// until then.
					socket.getInputStream().readAllBytes();
				} catch (IOException e) {
					// the app has gone
				}
			}).start();
			// Points backend requests at this socket. The finally block restores the old URL so
			// later tests reach the usual backend.
			System.setProperty("dorbelio.backend", "http://127.0.0.1:" + server.getLocalPort() + "/j");
			// the task runs on this thread, so what it throws reaches the test
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			// There is no wait on background here, because tasks now run inline on this thread
			// during the click.
			activity.findViewById(R.id.ToggleButton_ViewedBy).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Runs even if the click throws, so the property never stays pointed at the closed
			// socket.
			System.setProperty("dorbelio.backend", url);
		}
		assertEquals(!prefs.getBoolean("DisableViewedBy", false), ((ToggleButton) activity.findViewById(R.id.ToggleButton_ViewedBy)).isChecked());
	}

	/** The activity the button started, as its intent (a chooser's intent is the one it offers). */
	private static Intent started(AccountActivity activity, int id) throws Exception {
		// getNextStartedActivity removes the intent from the queue, so each call sees the activity
		// started by its own click.
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// A chooser carries the offered intent in EXTRA_INTENT, so it is unwrapped; a plain intent
		// is returned as it is.
		return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
	}

	@Test
	public void otherButtonsStartWhatTheyName() throws Exception {
		// The signed-in user is not pro, so none of the checks below depend on pro.
		BackendStore.User user = signIn(false);
		AccountActivity activity = open();
		assertEquals("http://www.dating-app.example/#faq", started(activity, R.id.Button_Account_FAQ).getDataString());
		assertEquals("http://www.dating-app.example/", started(activity, R.id.Button_Account_Jacd).getDataString());
		Intent tell = started(activity, R.id.Button_Account_TellFriend);
		assertEquals(Intent.ACTION_SEND, tell.getAction());
		assertEquals(activity.getString(R.string.account_tell_text), tell.getStringExtra(Intent.EXTRA_TEXT));
		Intent support = started(activity, R.id.Button_Account_Support);
		assertEquals("team@app.example", support.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Terms shows a dialog instead of starting an activity, so it is checked by the dialog's
		// title rather than through started.
		activity.findViewById(R.id.Button_Account_Term).performClick();
		assertEquals(activity.getString(R.string.alert_Title_TermsOfService), latestTitle());

		assertEquals(PictureUploadActivity.class.getName(), started(activity, R.id.Button_Account_Pictures).getComponent().getClassName());
		assertEquals(InAppBillingActivity.class.getName(), started(activity, R.id.Button_Account_DorbelioPro).getComponent().getClassName());
		assertEquals(ProfileBasicActivity.class.getName(), started(activity, R.id.Button_Account_BasicProfile).getComponent().getClassName());
		assertEquals(ProfileAdvancedActivity.class.getName(), started(activity, R.id.Button_Account_DetailedProfile).getComponent().getClassName());
		Intent insight = started(activity, R.id.Button_Account_Insight);
		assertEquals(LDWebViewActivity.class.getName(), insight.getComponent().getClassName());
		assertEquals(Constants.INSIGHT_URL, insight.getStringExtra("url"));
		// The insight page gets the signed-in user's number; the 0 default would show up if the
		// extra were missing.
		assertEquals(user.userNo, insight.getIntExtra("TARGET_USERNO", 0));
	}
}
