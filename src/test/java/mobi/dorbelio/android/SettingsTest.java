/*
 * Robolectric tests drive the password-lock, filter, scene and place screens by typing into views
 * and clicking buttons, then check the values left in the default SharedPreferences and in the
 * static fields of Constants. Constants' flags and PlatformGeocoder.found live across tests, so
 * reset() clears them before each one. The place tests send the app's AsyncTasks to a
 * single-thread worker, so search() can wait for a lookup to end before running the main looper.
 * Because the device Geocoder is replaced by PlatformGeocoder, each test decides whether a place
 * is found on the device or the backend's geocoding path is asked.
 */
package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.project.common.component.ToggleButtonFixed;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;
import stubs.BackendStore;

/** The settings screens: password lock, search filter, scene and place on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.PlatformGeocoder.class)
public class SettingsTest {
	/**
	 * The same application whose default SharedPreferences the activities write and the prefs
	 * field below reads.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/** The worker that runs the app's AsyncTasks, one after the other. */
	private static final ExecutorService background = Executors.newSingleThreadExecutor();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/**
	 * The device's Geocoder: answers with the places a test puts in {@code found} (Robolectric's own
	 * shadow answers only the listener form, so the blocking form would time out).
	 */
	@Implements(Geocoder.class)
	public static class PlatformGeocoder {
		/**
		 * Static and mutable, so every Geocoder the app creates sees the same list; reset()
		 * empties it, so unless a test adds a place the device lookup finds nothing.
		 */
		static final List<Address> found = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocationName(String locationName, int maxResults) {
			// The list itself is returned and maxResults is ignored, so a test gets back exactly
			// what it added, however many places that is.
			return found;
		}
	}

	/**
	 * Runs before each test because Constants' flags and the geocoder's list would otherwise carry
	 * one test's values into the next one's screens.
	 */
	@Before
	public void reset() {
		TestHost.backend();
		Constants.askPassword = false;
		Constants.configChanged = false;
		PlatformGeocoder.found.clear();
	}

	@Test
	public void unlockGoesOnWithTheRightPasswordAndAlertsAWrongOne() {
		TestHost.signIn(context, TestHost.user("lock@example.com", "secret12"));
		// The lock flag and askPassword together put the screen into checking mode; the password
		// it accepts later is the one the signed-in user was given, secret12.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isPasswordLocked", true).commit();
		Constants.askPassword = true;
		PasswordLockActivity activity = Robolectric.buildActivity(PasswordLockActivity.class).setup().get();
		EditText password = activity.findViewById(R.id.PasswordLock_EditText_Password);

		password.setText("wrong123");
		activity.findViewById(R.id.PasswordLock_Button_Submit).performClick();
		// Runs what the click posted to the main thread, so the alert has been handled before the
		// latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.alert_Title_WrongPassword), shadowOf(alert).getTitle().toString());
		assertEquals("", password.getText().toString());
		assertFalse(activity.isFinishing());
		assertTrue(Constants.askPassword);

		alert.dismiss();
		password.setText("secret12");
		activity.findViewById(R.id.PasswordLock_Button_Submit).performClick();
		// No looper run is needed here: clearing askPassword and finishing happen directly in the
		// click handler on the right password.
		assertFalse(Constants.askPassword);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void filterKeepsTypedValuesAndClampsAnAgeOf12() {
		// An expiry of 0 makes the user not pro, which is why the face-pics toggle is expected to
		// be disabled.
		prefs.edit().putLong("ProExpireDate", 0).commit();
		FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
		type(activity, R.id.Filter_EditText_AgeMin, "12");
		type(activity, R.id.Filter_EditText_AgeMax, "40");
		type(activity, R.id.Filter_EditText_HeightMin, "60");
		type(activity, R.id.Filter_EditText_HeightMax, "75");
		type(activity, R.id.Filter_EditText_WeightMin, "150");
		type(activity, R.id.Filter_EditText_WeightMax, "200");
		toggle(activity, R.id.Filter_ToggleButton_Black).setChecked(false);
		toggle(activity, R.id.Filter_ToggleButton_Online).setChecked(true);
		assertFalse(toggle(activity, R.id.Filter_ToggleButton_FacePics).isEnabled());

		activity.findViewById(R.id.Filter_Button_Done).performClick();
		// Age 12 was typed but 18 is stored: Done raises a minimum age below 18 up to 18, while
		// the other typed numbers are stored unchanged.
		assertEquals(18, prefs.getInt("filter_min_age", 0));
		assertEquals(40, prefs.getInt("filter_max_age", 0));
		assertEquals(60, prefs.getInt("filter_min_height", 0));
		assertEquals(75, prefs.getInt("filter_max_height", 0));
		assertEquals(150, prefs.getInt("filter_min_weight", 0));
		assertEquals(200, prefs.getInt("filter_max_weight", 0));
		assertFalse(prefs.getBoolean("filter_black", true));
		// The Asian toggle was never touched yet true is stored: it starts checked and its state
		// is saved with the others.
		assertTrue(prefs.getBoolean("filter_asian", false));
		assertTrue(prefs.getBoolean("filter_online", false));
		assertTrue(Constants.configChanged);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void matchFilterGatesSizeAndRaceOnProAndKeepsTheRestOff() {
		// An expiry one second in the past counts as not pro; filter_asian is stored false first
		// so the saved value can be checked after Done.
		prefs.edit().putLong("ProExpireDate", System.currentTimeMillis() - 1000).putBoolean("filter_asian", false).commit();
		Intent intent = new Intent(context, FilterActivity.class).putExtra("mode", 1);
		FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
		// In mode 1 without pro, the height field and race toggle are disabled, and the online
		// toggle is disabled as well.
		assertFalse(activity.findViewById(R.id.Filter_EditText_HeightMin).isEnabled());
		assertFalse(toggle(activity, R.id.Filter_ToggleButton_Asian).isEnabled());
		assertFalse(toggle(activity, R.id.Filter_ToggleButton_Online).isEnabled());
		type(activity, R.id.Filter_EditText_AgeMin, "30");
		activity.findViewById(R.id.Filter_Button_Done).performClick();
		assertEquals(30, prefs.getInt("filter_min_age", 0));
		// The disabled toggles still end up saved as false rather than being switched on.
		assertFalse(prefs.getBoolean("filter_asian", true));
		assertFalse(prefs.getBoolean("filter_online", true));

		// 86,400,000 ms is one day ahead, so the user is pro: size and race fields open up, but
		// online stays disabled in mode 1 either way.
		prefs.edit().putLong("ProExpireDate", System.currentTimeMillis() + 86400000L).commit();
		activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
		assertTrue(activity.findViewById(R.id.Filter_EditText_HeightMin).isEnabled());
		assertTrue(toggle(activity, R.id.Filter_ToggleButton_Asian).isEnabled());
		assertFalse(toggle(activity, R.id.Filter_ToggleButton_Online).isEnabled());
	}

	@Test
	public void sceneSelectorKeepsTheTappedScene() {
		prefs.edit().putInt("filter_scene", 1).commit();
		SceneSelectorActivity activity = Robolectric.buildActivity(SceneSelectorActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.Scene_ListView_List);
		// The stored scene 1 decides which row starts checked.
		assertEquals(1, list.getCheckedItemPosition());

		// A null view with position 3 and id 3: the position tapped is the number stored as
		// filter_scene.
		list.performItemClick(null, 3, 3);
		assertEquals(3, prefs.getInt("filter_scene", 0));
		assertTrue(Constants.configChanged);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sceneListAfterTheStartNamesEachSceneByItsCode() {
		// as Main does at the start
		new Utilities(context);
		SceneSelectorActivity activity = Robolectric.buildActivity(SceneSelectorActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.Scene_ListView_List);
		// Only after Utilities has been built do rows 4 and 5 carry these resource strings.
		assertEquals(context.getString(R.string.LTR), list.getAdapter().getItem(4));
		assertEquals(context.getString(R.string.StrictlyFriends), list.getAdapter().getItem(5));
	}

	@Test
	public void placePickerOpensOnTheStoredPlaceSearchesAnAddressAndKeepsTheCentre() throws Exception {
		// Points the app's geocoding request at the backend by replacing "/j" in its URL with
		// "/geocode/json", so a URL ending in /j ends in /geocode/json instead.
		System.setProperty("dorbelio.geocoder", TestHost.backend().url().replace("/j", "/geocode/json"));
		// The test expects a search for Berlin to come back with this user's coordinates, 52.52
		// and 13.405.
		BackendStore.User berlin = TestHost.user("berlin@example.com", "secret12", "locationText", "Berlin");
		berlin.lat = 52.52;
		berlin.lng = 13.405;
		// The stored place decides where the map opens.
		prefs.edit().putFloat("Latitude", 48.85f).putFloat("Longitude", 2.35f).commit();
		LocationSelectorActivity activity = Robolectric.buildActivity(LocationSelectorActivity.class).setup().get();
		MapView map = activity.findViewById(R.id.map_view);
		// MapView works in millionths of a degree: 48.85 × 1,000,000 = 48,850,000; the delta of 1
		// absorbs float rounding.
		assertEquals(48850000, map.getMapCenter().getLatitudeE6(), 1);
		assertEquals(2350000, map.getMapCenter().getLongitudeE6(), 1);

		// the device's Geocoder finds nothing, so the geocoding service is asked
		search(activity, "Berlin");
		assertEquals(52520000, map.getMapCenter().getLatitudeE6(), 1);
		assertEquals(13405000, map.getMapCenter().getLongitudeE6(), 1);

		activity.findViewById(R.id.location_selector_done_button).performClick();
		// Done copies the map centre into Constants as floats, so 52.52 is compared within 1e-4.
		assertEquals(52.52f, Constants.UserSpecifiedLat, 1e-4);
		assertEquals(13.405f, Constants.UserSpecifiedLng, 1e-4);
		assertTrue(Constants.configChanged);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void placeTheDeviceFindsIsTakenWithoutTheServiceAndAnUnknownOneLeavesTheMap() throws Exception {
		System.setProperty("dorbelio.geocoder", TestHost.backend().url().replace("/j", "/geocode/json"));
		LocationSelectorActivity activity = Robolectric.buildActivity(LocationSelectorActivity.class).setup().get();
		MapView map = activity.findViewById(R.id.map_view);
		// The count before searching is taken so later checks measure only this test's requests,
		// whatever earlier tests sent.
		int asked = TestHost.backend().hits.getOrDefault("/geocode/json", 0);
		Address rome = new Address(Locale.US);
		rome.setLatitude(41.9);
		rome.setLongitude(12.5);
		// With a place in the list the device lookup succeeds, so the backend count must not
		// change.
		PlatformGeocoder.found.add(rome);
		search(activity, "Rome");
		assertEquals(41900000, map.getMapCenter().getLatitudeE6(), 1);
		assertEquals(asked, (int) TestHost.backend().hits.getOrDefault("/geocode/json", 0));

		PlatformGeocoder.found.clear();
		search(activity, "Atlantis");
		// An empty device result makes exactly one request to the geocoding path.
		assertEquals(asked + 1, (int) TestHost.backend().hits.getOrDefault("/geocode/json", 0));
		// The map is checked to still be on Rome's 41,900,000, so the answer for Atlantis moves
		// nothing.
		assertEquals(41900000, map.getMapCenter().getLatitudeE6(), 1);
	}

	private static void type(FilterActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The filter's toggles are ToggleButtonFixed, so the cast gives the tests setChecked and
	 * isEnabled on them.
	 */
	private static ToggleButtonFixed toggle(FilterActivity activity, int id) {
		return (ToggleButtonFixed) activity.findViewById(id);
	}

	/** Types the address, taps search and waits for the lookup to end. */
	private static void search(LocationSelectorActivity activity, String address) throws Exception {
		// Set before the click, so the AsyncTask the search starts runs on the shared worker.
		ShadowPausedAsyncTask.overrideExecutor(background);
		((EditText) activity.findViewById(R.id.location_selector_address_bar)).setText(address);
		activity.findViewById(R.id.location_selector_search_button).performClick();
		// The no-op waits behind the lookup on the one thread, so it returns only after the lookup
		// has run; after 10 s it throws TimeoutException.
		background.submit(() -> null).get(10, TimeUnit.SECONDS);
		// Runs the lookup's onPostExecute on the main looper, which is where the map moves.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
