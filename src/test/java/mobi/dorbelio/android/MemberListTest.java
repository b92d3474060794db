/*
 * Drives MemberListViewActivity, with its member grid and list, and the day-message dialog fed
 * from MoPubNative.fills. setUp creates, once per store, the listing user and ten members M0 to
 * M9, aged 20 to 29, at rising distances north. On every run it gives the user a pro expiry a day
 * ahead, stores the user's coordinates in default preferences and clears Constants.configChanged.
 * open builds the activity, and settle polls the looper until isLoading has stayed false for five
 * rounds. names keeps only members with last name L, so users left by other test classes do not
 * disturb order checks.
 */
package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.maps.GeoPoint;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.androidc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStore;

/** J14 browse members and J26 day message, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {
	/** The user's place; member Mi lives (i + 1) * 0.01 degrees north of it, Mi with i % 3 == 0 seen just now. */
	private static final double LAT = 60.17;
	private static final double LNG = 24.94;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The store outlives single tests, so members are created only when the listing user is
		// missing. Otherwise the ten would be added again.
		BackendStore.User me = TestHost.store().byEmail("lister@list.example");
		if (me == null) {
			me = TestHost.user("lister@list.example", "secret1", "firstName", "Lis", "age", "30");
			for (int i = 0; i < 10; i++) {
				BackendStore.User member = TestHost.user("m" + i + "@list.example", "pw" + i, "firstName", "M" + i,
						"lastName", "L", "age", "" + (20 + i));
				// M0 sits 0.01 degrees north of the user and M9 0.10, so list order by distance is
				// M0 first.
				member.lat = LAT + 0.01 * (i + 1);
				member.lng = LNG;
				// M0, M3, M6 and M9 are marked as seen now; the rest have lastSeen 0.
				member.lastSeen = i % 3 == 0 ? System.currentTimeMillis() : 0;
			}
		}
		// Renewed each run, so every test starts as a pro user unless it clears the preference
		// itself.
		me.proExpireDate = System.currentTimeMillis() + 86400000L;
		TestHost.signIn(app, me);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("Latitude", (float) LAT)
				.putFloat("Longitude", (float) LNG).commit();
		// Cleared so that only the test that sets configChanged gets the reload it triggers.
		Constants.configChanged = false;
	}

	@After
	public void tearDown() {
		// Keeps an ad fill from one test from showing a dialog in the next.
		MoPubNative.fills.clear();
	}

	private static void settle(MemberListViewActivity activity) throws InterruptedException {
		// Ends after five quiet rounds in a row, or after 300 rounds, about three seconds of
		// sleeping. One quiet round alone could fall between two loads.
		for (int i = 0, quiet = 0; i < 300 && quiet < 5; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			quiet = activity.isLoading ? 0 : quiet + 1;
		}
	}

	private MemberListViewActivity open() throws InterruptedException {
		MemberListViewActivity activity = Robolectric.buildActivity(MemberListViewActivity.class).setup().get();
		settle(activity);
		return activity;
	}

	/** The first names of the members listed, of our ten only. */
	private static List<String> names(MemberListViewActivity activity) {
		List<String> names = new ArrayList<String>();
		for (Member member : activity.memberList) {
			// Last name L marks the ten members made in setUp.
			if (member.LastName.equals("L")) {
				names.add(member.FirstName);
			}
		}
		return names;
	}

	private void resumeAfter(ActivityController<MemberListViewActivity> controller)
			throws InterruptedException {
		// The resume is where the activity reloads after a filter or location change.
		controller.pause().resume();
		settle(controller.get());
	}

	@Test
	public void membersShowNearestFirstInTheGridPageAfterPageAndFlipToTheList() throws Exception {
		int before = TestHost.backend().hits.getOrDefault("ml", 0);
		MemberListViewActivity activity = open();

		// Eight a page: the first page fits on the screen, so its end is reached and the next page loads.
		assertTrue(TestHost.backend().hits.get("ml") - before >= 2);
		assertEquals(List.of("M0", "M1", "M2", "M3", "M4", "M5", "M6", "M7", "M8", "M9"), names(activity));
		ViewGroup firstRow = (ViewGroup) activity.GridViewMembers.getChildAt(0);
		// The grid shows four members per row.
		assertEquals(4, firstRow.getChildCount());
		// 0.01 degrees of latitude is about 0.69 miles, so M0, the nearest, shows that distance.
		assertEquals("M0\n0.69 mi", ((TextView) firstRow.getChildAt(0).findViewById(R.id.MemberGridRow_TextView_Distance)).getText().toString());

		activity.ButtonViewType.performClick();
		// The view-type button flips the ViewFlipper to its second child, the list.
		assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.Member_ViewFlipper01)).getDisplayedChild());
		// Lets the list lay out its rows before the first child is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View row = activity.ListViewMembers.getChildAt(0);
		assertEquals("M0 L", ((TextView) row.findViewById(R.id.MemberRow_TextView_MemberName)).getText().toString());
		assertEquals("20 years old", ((TextView) row.findViewById(R.id.MemberRow_TextView_ProfileText)).getText().toString());
	}

	@Test
	public void tappingAMemberOpensTheProfile() throws Exception {
		MemberListViewActivity activity = open();
		((ViewGroup) activity.GridViewMembers.getChildAt(0)).getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(activity.memberList.get(1).UserNo, intent.getIntExtra("UserNo", 0));
	}

	@Test
	public void globalListsTheMembersNearThePickedPoint() throws Exception {
		ActivityController<MemberListViewActivity> controller = Robolectric
				.buildActivity(MemberListViewActivity.class).setup();
		MemberListViewActivity activity = controller.get();
		settle(activity);
		activity.ButtonModeGlobal.performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocationSelectorActivity.class.getName(), picker.getComponent().getClassName());

		// On the map the user moves beside M9 and taps Done.
		LocationSelectorActivity selector = Robolectric.buildActivity(LocationSelectorActivity.class, picker).setup().get();
		// GeoPoint takes microdegrees. The centre at LAT + 0.1 is M9's own latitude, so M9, M8 and
		// M7 become the nearest.
		selector.mapController.setCenter(new GeoPoint((int) ((LAT + 0.1) * 1E6), (int) (LNG * 1E6)));
		selector.findViewById(R.id.location_selector_done_button).performClick();
		resumeAfter(controller);
		assertEquals(List.of("M9", "M8", "M7"), names(activity).subList(0, 3));
	}

	@Test
	public void withoutProOnlyWholeRowsOfFourShowAndTheButtonOffersPro() throws Exception {
		// Clearing the stored pro expiry makes the user non-pro for this activity.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("ProExpireDate", 0).commit();
		MemberListViewActivity activity = open();
		// Without pro, only whole rows of four are kept.
		assertEquals(0, activity.memberList.size() % 4);
		assertEquals(List.of("M0", "M1", "M2", "M3", "M4", "M5", "M6", "M7"), names(activity).subList(0, 8));

		// The last grid child is the upgrade cell.
		View upgrade = activity.GridViewMembers.getChildAt(activity.GridViewMembers.getChildCount() - 1);
		upgrade.performClick();
		assertEquals(InAppBillingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aChangedFilterReloadsOnResumeAndAShortRowFillsUpWhenRebound() throws Exception {
		ActivityController<MemberListViewActivity> controller = Robolectric
				.buildActivity(MemberListViewActivity.class).setup();
		MemberListViewActivity activity = controller.get();
		settle(activity);

		// The menu's Filter opens the member filter, where the user keeps ages up to 21.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.member_list_menu_item_filter));
		Intent filter = shadowOf(activity).getNextStartedActivity();
		// The filter is opened in mode 0.
		assertEquals(0, filter.getIntExtra("mode", -1));
		FilterActivity screen = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();
		((EditText) screen.findViewById(R.id.Filter_EditText_AgeMax)).setText("21");
		screen.findViewById(R.id.Filter_Button_Done).performClick();
		resumeAfter(controller);
		// Only M0 and M1, aged 20 and 21, are within the new maximum age.
		assertEquals(List.of("M0", "M1"), names(activity));

		// A row of two members holds two blank cells; bound again to four members, every cell shows one.
		ViewGroup row = (ViewGroup) activity.memberGridViewImageAdapter.getView(0, null, activity.GridViewMembers);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("filter_max_age", 99).commit();
		// Raising the maximum age and setting configChanged makes the next resume reload all ten
		// members.
		Constants.configChanged = true;
		resumeAfter(controller);
		// Passing the old two-member row as the view to reuse checks that its blank cells are
		// filled again.
		row = (ViewGroup) activity.memberGridViewImageAdapter.getView(0, row, activity.GridViewMembers);
		// The fourth cell now holds M3, 0.04 degrees north of the user.
		assertEquals("M3\n2.77 mi", ((TextView) row.getChildAt(3).findViewById(R.id.MemberGridRow_TextView_Distance)).getText().toString());
	}

	@Test
	public void noMemberFoundSaysSo() throws Exception {
		// A minimum age of 98 excludes every member.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("filter_min_age", 98).commit();
		MemberListViewActivity activity = open();
		assertEquals(0, activity.memberList.size());
		assertEquals(activity.getString(R.string.NoMemberFound), ShadowToast.getTextOfLatestToast());
		// The progress bar is hidden even though nothing was found.
		assertEquals(View.GONE, activity.memberProgressBar.getVisibility());
	}

	@Test
	public void theDayMessageShowsOnceADayAndItsButtonsFollowTheirActions() throws Exception {
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("leftText", "Rate us");
		extras.put("leftAction", "rate");
		extras.put("rightText", "Later");
		// Button texts and a left action in the extras make this fill show as a day message rather
		// than as a plain ad.
		MoPubNative.fills.put(MemberListViewActivity.DAY_MESSAGE_AD_UNIT, new NativeResponse("Hello", "A new day", null, null, null, extras));
		MemberListViewActivity activity = open();

		Dialog day = ShadowDialog.getLatestDialog();
		assertTrue(day.isShowing());
		assertEquals("Hello", ((TextView) day.findViewById(R.id.title)).getText().toString());
		// The left button runs its rate action: it closes the dialog and raises a rating alert.
		day.findViewById(R.id.button_left).performClick();
		assertFalse(day.isShowing());
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button opens the app's store page.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=mobi.dorbelio.android", shadowOf(activity).getNextStartedActivity().getDataString());

		// The same day, another visit asks for no message.
		int shown = ShadowDialog.getShownDialogs().size();
		open();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void anAdWithoutButtonTextsShowsAsANativeAd() throws Exception {
		// With no extras, and so no button texts, the fill shows in the native ad layout.
		MoPubNative.fills.put(MemberListViewActivity.DAY_MESSAGE_AD_UNIT, new NativeResponse("Ad title", "Ad text", null, null, null, null));
		open();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertEquals("Ad text", ((TextView) ad.findViewById(R.id.native_ad_text)).getText().toString());
	}
}
