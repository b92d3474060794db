/*
 * Robolectric tests for sign-up, the basic and advanced profile forms, and the web view screen,
 * checked through the store and the preferences. start() sends every AsyncTask to one background
 * thread. waitForTasks idles the main looper, waits for a no-op queued behind that thread's work,
 * and idles again, so both the requests and their results have run when it returns. Sign-up goes
 * through followSignUpPage, which does in the test what a device's WebView would do: post the
 * form, follow the page's js-frame: call and hand the result back to the form. Fields are filled
 * with type(), and ok() checks and dismisses the closing alert.
 */
package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

import org.OpenUDID.OpenUDID_manager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.BackendRequest;
import stubs.BackendStore;

/** J5 sign up, J6 edit the basic profile, J7 edit the advanced profile, J13 web pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/** The worker that runs the app's AsyncTasks, one after the other. */
	private static final ExecutorService background = Executors.newSingleThreadExecutor();
	private final Backend backend = TestHost.backend();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Plain preferences, where the app keeps UserNo and isMetric.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void start() {
		OpenUDID_manager.sync(app);
		// Routing paused AsyncTasks to the single worker lets waitForTasks wait for them.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// askPassword is static, so it is reset before each test.
		Constants.askPassword = false;
	}

	@Test
	public void signUpMakesTheUserKeepsTheCredentialsAndOffersThePictures() throws Exception {
		// The nanoTime suffix keeps this email apart from earlier runs, since the same email is
		// refused on a second sign-up.
		String email = "ann" + System.nanoTime() + "@a.example";
		ProfileBasicActivity form = Robolectric.buildActivity(ProfileBasicActivity.class).setup().get();
		fill(form, "Ann", email, "30");
		type(form, R.id.Signup_EditText_HeightMIFeet, "5");
		type(form, R.id.Signup_EditText_HeightMIInch, "10");
		type(form, R.id.Signup_EditText_Weight, "150");
		((Spinner) form.findViewById(R.id.Signup_EditText_Ethnicity)).setSelection(2);
		((Spinner) form.findViewById(R.id.Signup_EditText_Scene)).setSelection(4);
		finish(form);
		// 5 ft 10 in is 70 in; the form shows 177 cm, below 70 × 2.54 = 177.8, while the store
		// keeps the 70 in and turns 150 lb into 68 kg (150 × 0.4536 = 68.04).
		assertEquals("177", text(form, R.id.Signup_EditText_Height));

		followSignUpPage(form);
		BackendStore.User user = TestHost.store().byEmail(email);
		assertEquals("secret1", user.password);
		assertEquals("Ann", user.get("firstName"));
		assertEquals("70", user.get("heightInInch"));
		assertEquals("68", user.get("weightInKg"));
		assertEquals("2", user.get("ethnicity"));
		// Scene spinner position 4 is stored as "5", while ethnicity position 2 is stored as "2".
		assertEquals("5", user.get("scene"));
		assertEquals("Hello there", user.get("profileText"));
		// UserNo goes to the plain preferences; email and password go through
		// DorbelioSharedPreferences.
		assertEquals(user.userNo, prefs.getInt("UserNo", 0));
		assertEquals(email, DorbelioSharedPreferences.getString(app, "Email", ""));
		assertEquals("secret1", DorbelioSharedPreferences.getString(app, "Password", ""));
		ok(form, R.string.alert_Title_RegistrationCompleted);
		// Pressing OK on the completion alert leads on to the picture upload screen.
		assertEquals(PictureUploadActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSameEmailAgainIsRefusedWithRegistrationFailed() throws Exception {
		TestHost.user("taken@a.example", "secret9");
		ProfileBasicActivity form = Robolectric.buildActivity(ProfileBasicActivity.class).setup().get();
		fill(form, "Bob", "taken@a.example", "40");
		type(form, R.id.Signup_EditText_HeightMIFeet, "6");
		type(form, R.id.Signup_EditText_Weight, "180");
		finish(form);

		followSignUpPage(form);
		// The earlier user's password is kept, and no UserNo is saved.
		assertEquals("secret9", TestHost.store().byEmail("taken@a.example").password);
		assertEquals(0, prefs.getInt("UserNo", 0));
		ok(form, R.string.alert_Title_RegistrationFailed);
		// After OK on the failure alert the form finishes.
		assertTrue(form.isFinishing());
	}

	@Test
	public void aBadAgeOrAnEmptyNameAlertsBeforeAnyRequest() {
		// getOrDefault gives 0 when no ep3 request has been counted yet.
		int signUps = backend.hits.getOrDefault("ep3", 0);
		ProfileBasicActivity form = Robolectric.buildActivity(ProfileBasicActivity.class).setup().get();
		// Age 12 is refused before the name is checked; the second attempt corrects the age and
		// empties the name.
		fill(form, "Cy", "cy@a.example", "12");
		type(form, R.id.Signup_EditText_HeightMIFeet, "6");
		type(form, R.id.Signup_EditText_Weight, "180");
		form.findViewById(R.id.Signup_Button_Done).performClick();
		assertEquals(form.getString(R.string.InvalidAge), ShadowToast.getTextOfLatestToast());

		type(form, R.id.Signup_EditText_Age, "30");
		type(form, R.id.Signup_EditText_FirstName, "");
		form.findViewById(R.id.Signup_Button_Done).performClick();
		assertEquals(form.getString(R.string.profile_register_warning_first_name), ShadowToast.getTextOfLatestToast());
		// Neither attempt starts the web page or sends a sign-up request.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(signUps, (int) backend.hits.getOrDefault("ep3", 0));
	}

	@Test
	public void basicProfileLoadsConvertsToImperialAndSaves() throws Exception {
		BackendStore.User user = TestHost.user("dee@a.example", "secret3", "firstName", "Dee", "lastName", "Lo", "age", "35",
				"heightInCm", "175", "heightInInch", "68", "weightInKg", "80", "weightInLb", "176", "ethnicity", "1", "scene", "2",
				"profileText", "About Dee");
		TestHost.signIn(app, user);
		// isMetric set to true makes the form show the stored cm and kg values.
		prefs.edit().putBoolean("isMetric", true).commit();
		// Type "0" opens the form on the signed-in user's profile for editing.
		Intent intent = new Intent(app, ProfileBasicActivity.class).putExtra("Type", "0");
		ProfileBasicActivity form = Robolectric.buildActivity(ProfileBasicActivity.class, intent).setup().get();
		waitForTasks();
		assertEquals("Dee", text(form, R.id.Signup_EditText_FirstName));
		assertEquals("175", text(form, R.id.Signup_EditText_Height));
		assertEquals("80", text(form, R.id.Signup_EditText_Weight));

		type(form, R.id.Signup_EditText_Height, "180");
		// Option 1 switches to imperial: 180 cm becomes 5 ft 10 in (180 / 2.54 = 70.9, kept as
		// 70), and 80 kg becomes 176 lb (80 × 2.2046 = 176.4).
		form.findViewById(R.id.Signup_RadioButton_option1).performClick();
		assertEquals("5", text(form, R.id.Signup_EditText_HeightMIFeet));
		assertEquals("10", text(form, R.id.Signup_EditText_HeightMIInch));
		assertEquals("176", text(form, R.id.Signup_EditText_Weight));

		type(form, R.id.Signup_EditText_About, "New text");
		finish(form);
		assertEquals("New text", user.get("profileText"));
		assertEquals("70", user.get("heightInInch"));
		assertEquals("176", user.get("weightInLb"));
		// Fields that were not touched, such as age, are saved unchanged.
		assertEquals("35", user.get("age"));
		ok(form, R.string.alert_Title_ProfileSaved);
		assertTrue(form.isFinishing());
	}

	@Test
	public void aWeightThatIsNoNumberAlertsInvalidWeight() {
		ProfileBasicActivity form = Robolectric.buildActivity(ProfileBasicActivity.class).setup().get();
		fill(form, "Gus", "gus@a.example", "30");
		type(form, R.id.Signup_EditText_HeightMIFeet, "6");
		// A lone dot is not a number, so the weight check alerts.
		type(form, R.id.Signup_EditText_Weight, ".");
		form.findViewById(R.id.Signup_Button_Done).performClick();
		assertEquals(form.getString(R.string.InvalidWeight), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSavedProfileAnsweredRegistrationCompletedKeepsTheUserNo() throws Exception {
		BackendStore.User user = profileUser("hal");
		// For ep3 requests naming this user the backend answers code 103 with the user's number;
		// for any other request the handler returns null.
		backend.onOpen("ep3", request -> request.intParam("userNo") == user.userNo ? Backend.json("code", "103", "userNo", user.userNo) : null);
		ProfileBasicActivity form = openBasicProfile(user);
		finish(form);
		ok(form, R.string.alert_Title_RegistrationCompleted);
		// After code 103 the saved UserNo is still this user's.
		assertEquals(user.userNo, prefs.getInt("UserNo", 0));
	}

	@Test
	public void aSaveThatReachesNoServerAlertsConnectionFailed() throws Exception {
		ProfileBasicActivity form = openBasicProfile(profileUser("ida"));
		// The backend is down only while saving; the form had already loaded with it up.
		TestHost.withBackendDown(() -> {
			finish(form);
		});
		ok(form, R.string.alert_Title_ConnectionFailed);
	}

	@Test
	public void advancedProfileLoadsAndSavesItsSixFields() throws Exception {
		BackendStore.User user = TestHost.user("eve@a.example", "secret4", "locationText", "Oslo", "activities", "Skiing",
				"interests", "Art", "music", "Jazz", "movies", "Heat", "books", "Emma");
		TestHost.signIn(app, user);
		ProfileAdvancedActivity screen = Robolectric.buildActivity(ProfileAdvancedActivity.class).setup().get();
		waitForTasks();
		assertEquals("Oslo", text(screen, R.id.advanceprofile_editext_location));
		assertEquals("Emma", text(screen, R.id.advanceprofile_editext_books));

		type(screen, R.id.advanceprofile_editext_location, "Bergen");
		type(screen, R.id.advanceprofile_editext_activities, "Sailing");
		type(screen, R.id.advanceprofile_editext_interest, "Film");
		type(screen, R.id.advanceprofile_editext_music, "Folk");
		type(screen, R.id.advanceprofile_editext_movies, "Up");
		type(screen, R.id.advanceprofile_editext_books, "Ulysses");
		screen.findViewById(R.id.advanceprofile_button_done).performClick();
		waitForTasks();
		assertEquals("Bergen", user.get("locationText"));
		assertEquals("Sailing", user.get("activities"));
		assertEquals("Film", user.get("interests"));
		assertEquals("Folk", user.get("music"));
		assertEquals("Up", user.get("movies"));
		assertEquals("Ulysses", user.get("books"));
		ok(screen, R.string.alert_Title_ProfileSaved);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anAdvancedProfileTheServerRefusesIsNotReportedSaved() throws Exception {
		BackendStore.User user = TestHost.user("fay" + System.nanoTime() + "@a.example", "secret5", "locationText", "Oslo");
		TestHost.signIn(app, user);
		ProfileAdvancedActivity screen = Robolectric.buildActivity(ProfileAdvancedActivity.class).setup().get();
		waitForTasks();
		// the password was changed on another device
		user.password = "secret6";
		type(screen, R.id.advanceprofile_editext_location, "Bergen");
		screen.findViewById(R.id.advanceprofile_button_done).performClick();
		waitForTasks();
		// The store keeps Oslo, and the last alert is anything but Profile Saved.
		assertEquals("Oslo", user.get("locationText"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(screen.getString(R.string.alert_Title_ProfileSaved).equals(String.valueOf(shadowOf(alert).getTitle())));
	}

	@Test
	public void anAdvancedProfileThatDoesNotLoadHidesTheProgress() throws Exception {
		TestHost.signIn(app, TestHost.user("gil" + System.nanoTime() + "@a.example", "secret7"));
		TestHost.withBackendDown(() -> {
			ProfileAdvancedActivity screen = Robolectric.buildActivity(ProfileAdvancedActivity.class).setup().get();
			waitForTasks();
			// The progress dialog exists here and must no longer be showing.
			assertFalse(screen.progress.isShowing());
		});
	}

	@Test
	public void webViewShowsThePageAndItsDonateCallOpensBilling() {
		String url = backend.url() + "/insight";
		Intent intent = new Intent(app, LDWebViewActivity.class).putExtra("url", url);
		LDWebViewActivity web = Robolectric.buildActivity(LDWebViewActivity.class, intent).setup().get();
		// The shadow records the last URL the screen loaded.
		assertEquals(url, shadowOf(web.webview).getLastLoadedUrl());

		// A js-frame:loadDonateScreen address is taken by the client and opens billing.
		shadowOf(web.webview).getWebViewClient().shouldOverrideUrlLoading(web.webview, "js-frame:loadDonateScreen");
		assertEquals(InAppBillingActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPageOpenedForAMemberPostsTheCredentialsAsTheyAre() {
		// The email's + and the password's &, = and + all need form encoding; parsing the posted
		// body must give them back unchanged.
		BackendStore.User user = TestHost.user("jo+" + System.nanoTime() + "@a.example", "a&b=c+d");
		TestHost.signIn(app, user);
		// TARGET_USERNO 7 is expected in the body as targetUserNo "7".
		Intent intent = new Intent(app, PostingWebViewActivity.class).putExtra("url", Constants.INSIGHT_URL).putExtra("TARGET_USERNO", 7);
		PostingWebViewActivity web = Robolectric.buildActivity(PostingWebViewActivity.class, intent).setup().get();
		Map<String, String> form = new HashMap<String, String>();
		BackendRequest.parseForm(new String(web.posted, StandardCharsets.UTF_8), form);
		assertEquals(user.email, form.get("email"));
		assertEquals("a&b=c+d", form.get("password"));
		assertEquals("7", form.get("targetUserNo"));
	}

	/** The web view screen, keeping what it posts (Robolectric's WebView posts nothing). */
	public static class PostingWebViewActivity extends LDWebViewActivity {
		/**
		 * Null until the screen posts.
		 */
		byte[] posted;

		@Override
		public void postUrl(String url, byte[] postData) {
			// Keeps the body instead of sending it.
			posted = postData;
		}
	}

	/**
	 * The host's part of a sign-up, as a device's WebView would do it (Robolectric's loads no page):
	 * posts the form that the web view was given to its url, follows the page's js-frame: call into
	 * the web view's client, and hands the web view's result back to the form.
	 */
	static void followSignUpPage(ProfileBasicActivity form) throws Exception {
		// The sign-up form starts the web view screen for a result, passing url and POST_STRING
		// extras.
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		LDWebViewActivity web = Robolectric.buildActivity(LDWebViewActivity.class, started.intent).setup().get();
		// The form body goes to the page's url as an urlencoded POST.
		HttpURLConnection connection = (HttpURLConnection) new URL(started.intent.getStringExtra("url")).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(started.intent.getByteArrayExtra("POST_STRING"));
		}
		String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Finds the first js-frame: address, up to a closing quote, that the page's script would
		// load.
		Matcher call = Pattern.compile("js-frame:[^'\"]*").matcher(page);
		// If no address is found, the failure message is the whole page.
		assertTrue(page, call.find());
		shadowOf(web.webview).getWebViewClient().shouldOverrideUrlLoading(web.webview, call.group());
		// The web view's result code and intent become the form's activity result.
		shadowOf(form).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		// Idling lets the form handle that result and show its alert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user with a complete basic profile. */
	private static BackendStore.User profileUser(String name) {
		return TestHost.user(name + System.nanoTime() + "@a.example", "secret8", "firstName", "Dee", "lastName", "Lo", "age", "35",
				"heightInCm", "175", "heightInInch", "68", "weightInKg", "80", "weightInLb", "176", "scene", "2", "profileText", "About Dee");
	}

	/** The signed-in user's basic profile form, once loaded. */
	private ProfileBasicActivity openBasicProfile(BackendStore.User user) throws Exception {
		TestHost.signIn(app, user);
		Intent intent = new Intent(app, ProfileBasicActivity.class).putExtra("Type", "0");
		ProfileBasicActivity form = Robolectric.buildActivity(ProfileBasicActivity.class, intent).setup().get();
		waitForTasks();
		return form;
	}

	/** The sign-up form's names, email, password, age and text, in imperial units. */
	private static void fill(ProfileBasicActivity form, String firstName, String email, String age) {
		type(form, R.id.Signup_EditText_FirstName, firstName);
		type(form, R.id.Signup_EditText_LastName, "Smith");
		type(form, R.id.Signup_EditText_Email, email);
		type(form, R.id.Signup_EditText_Password, "secret1");
		type(form, R.id.Signup_EditText_Age, age);
		type(form, R.id.Signup_EditText_About, "Hello there");
	}

	/** Taps Done and waits for the request task. */
	private static void finish(ProfileBasicActivity form) throws Exception {
		form.findViewById(R.id.Signup_Button_Done).performClick();
		waitForTasks();
	}

	/** Types into a field, as a user does, and lets the posted updates run. */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		// Idling runs any work the field's listeners posted for the new text before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static void waitForTasks() throws Exception {
		// The first idle lets tasks started from the main thread reach the worker; the last idle
		// runs what they post back.
		shadowOf(Looper.getMainLooper()).idle();
		// The worker has one thread, so this no-op finishes only after every task queued before
		// it; after 10 s get throws TimeoutException.
		background.submit(() -> null).get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks the latest alert's title and presses its OK. */
	private static void ok(Activity activity, int title) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(title), shadowOf(alert).getTitle().toString());
		// Pressing the positive button and idling runs whatever the alert does on OK, such as
		// finishing or starting the next screen.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
