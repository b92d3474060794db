/*
 * Exercises MatchFinderActivity, which puts one candidate member on screen for the signed-in user
 * to rate, against the BackendStore that TestHost shares. Each test makes a fresh rater who has
 * already rated everyone left in the store, adds members whose ages fit or miss an age range that
 * signIn writes to default SharedPreferences, builds the activity and polls with waitFor until
 * shows confirms the expected candidate. Ratings are read back from the store's votes with
 * MatchesTest's vote helper, and alerts are checked with alertShowing.
 */
package mobi.dorbelio.android;

import static mobi.dorbelio.android.MatchesTest.alertShowing;
import static mobi.dorbelio.android.MatchesTest.member;
import static mobi.dorbelio.android.MatchesTest.rater;
import static mobi.dorbelio.android.MatchesTest.vote;
import static mobi.dorbelio.android.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import mobi.dorbelio.androidc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.BackendStore;

/** J22 rate matches and the daily quota. */
@RunWith(RobolectricTestRunner.class)
public class MatchFinderTest {
	/**
	 * Members made by other tests stay in this store, which is why each test begins with rater().
	 */
	private final BackendStore store = TestHost.store();

	@Test
	public void matchTabShowsACandidateWhoFitsAndRecordsEachRating() {
		// Made first, so the members added next are the only ones this user has not rated.
		BackendStore.User me = rater("mf-me@a.example");
		// Age 20 falls below the 25 to 40 range set below, so Young must never come up.
		member("mf-young@a.example", "firstName", "Young", "age", "20");
		BackendStore.User ann = member("mf-ann@a.example", "firstName", "Ann", "age", "30");
		BackendStore.User bob = member("mf-bob@a.example", "firstName", "Bob", "age", "32");
		BackendStore.User cat = member("mf-cat@a.example", "firstName", "Cat", "age", "34");
		// Cat has already given me a 2. My Interested vote, also 2, then makes the interest
		// mutual, which is what raises the match alert.
		store.votes.add(new BackendStore.Record(cat.userNo, me.userNo, 0, 2));
		signIn(me, 25, 40);

		MatchFinderActivity activity = Robolectric.buildActivity(MatchFinderActivity.class).setup().get();
		waitFor(() -> shows(activity, ann));

		activity.findViewById(R.id.MatchFinder_Button_NotInterested).performClick();
		waitFor(() -> shows(activity, bob));
		// Not interested is recorded as 0.
		assertEquals(0, vote(store.votes, me, ann.userNo, 0));
		activity.findViewById(R.id.MatchFinder_Button_Skip).performClick();
		waitFor(() -> shows(activity, cat));
		// Skip is recorded as 1.
		assertEquals(1, vote(store.votes, me, bob.userNo, 0));
		activity.findViewById(R.id.MatchFinder_Button_Interested).performClick();
		waitFor(() -> alertShowing(activity.getString(R.string.alert_Title_MatchFound)));
		// Interested is recorded as 2.
		assertEquals(2, vote(store.votes, me, cat.userNo, 0));
	}

	@Test
	public void aCandidateWithoutPicturesShowsNoneOfTheOneBefore() throws IOException {
		BackendStore.User me = rater("mf-pic@a.example");
		BackendStore.User ann = member("mf-ann4@a.example", "firstName", "Ann", "age", "80");
		// Only Ann gets a picture, so Bob's view must not reuse hers.
		ann.profile.put("publicPicture1", "" + store.addPicture(ann.userNo, jpeg()).pictureNo);
		BackendStore.User bob = member("mf-bob4@a.example", "firstName", "Bob", "age", "81");
		signIn(me, 78, 82);
		MatchFinderActivity activity = Robolectric.buildActivity(MatchFinderActivity.class).setup().get();
		ImageView picture = (ImageView) activity.findViewById(R.id.MemberView_ImageView_Image);
		// Waits until Ann's picture has actually been set on the image view, not just her text.
		waitFor(() -> shows(activity, ann) && picture.getDrawable() != null);

		activity.findViewById(R.id.MatchFinder_Button_Skip).performClick();
		waitFor(() -> shows(activity, bob));
		// Expects the image view's drawable to be a BitmapDrawable whose bitmap is null once Bob,
		// who has no pictures, is shown.
		assertNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
	}

	@Test
	public void aMemberAddedAfterNoneWasLeftShowsOnBothTabsOnceTheMatchFilterChanges() {
		BackendStore.User me = rater("mf-last@a.example");
		BackendStore.User ann = member("mf-ann2@a.example", "firstName", "Ann", "age", "50");
		// The 45 to 55 range admits Ann at 50 but not Dan at 60, who is added later.
		signIn(me, 45, 55);
		// The Members tab is loaded first so that a later resume can be checked against the new
		// filter.
		ActivityController<MemberListViewActivity> members = Robolectric.buildActivity(MemberListViewActivity.class).setup();
		waitFor(() -> !members.get().isLoading);
		ActivityController<MatchFinderActivity> controller = Robolectric.buildActivity(MatchFinderActivity.class).setup();
		MatchFinderActivity activity = controller.get();
		waitFor(() -> shows(activity, ann));

		activity.findViewById(R.id.MatchFinder_Button_Interested).performClick();
		// After Ann no candidate is left, so the all-rated text shows and the rating buttons are
		// disabled.
		waitFor(() -> activity.findViewById(R.id.MatchFinder_TextView_RatedEveryOne).getVisibility() == View.VISIBLE);
		assertFalse(activity.findViewById(R.id.MatchFinder_Button_Interested).isEnabled());

		// Added while the range still excludes him, so only a filter change can bring him up.
		BackendStore.User dan = member("mf-dan@a.example", "firstName", "Dan", "age", "60");
		shadowOf(activity).clickMenuItem(R.id.match_menu_filter);
		FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((EditText) filter.findViewById(R.id.Filter_EditText_AgeMax)).setText("65");
		filter.findViewById(R.id.Filter_Button_Done).performClick();
		// The resume is what makes the activity read the changed filter and look for candidates
		// again.
		controller.pause().resume();
		waitFor(() -> shows(activity, dan));
		assertEquals(View.GONE, activity.findViewById(R.id.MatchFinder_TextView_RatedEveryOne).getVisibility());
		assertTrue(activity.findViewById(R.id.MatchFinder_Button_Interested).isEnabled());

		// the Members tab then lists with the new filter
		members.pause().resume();
		// The Members tab reloads on resume and should now include Dan.
		waitFor(() -> !members.get().isLoading && members.get().memberList.stream().anyMatch(member -> member.UserNo == dan.userNo));
	}

	@Test
	public void the22ndRatingOfTheDayWithoutProShowsTheQuotaAlert() {
		BackendStore.User me = rater("mf-quota@a.example");
		BackendStore.User ann = member("mf-ann3@a.example", "firstName", "Ann", "age", "70");
		BackendStore.User bob = member("mf-bob3@a.example", "firstName", "Bob", "age", "71");
		signIn(me, 68, 72);
		// Stamps today's date with 20 ratings already made. The first skip below is the 21st and
		// passes; the second is the 22nd and raises the quota alert.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("MatchDate", System.currentTimeMillis()).putInt("MatchCount", 20).commit();
		MatchFinderActivity activity = Robolectric.buildActivity(MatchFinderActivity.class).setup().get();
		waitFor(() -> shows(activity, ann));

		activity.findViewById(R.id.MatchFinder_Button_Skip).performClick();
		waitFor(() -> shows(activity, bob));
		activity.findViewById(R.id.MatchFinder_Button_Skip).performClick();
		waitFor(() -> alertShowing(activity.getString(R.string.alert_Title_QoutaReached)));
		// The blocked rating is not recorded, so vote finds nothing and returns -1.
		assertEquals(-1, vote(store.votes, me, bob.userNo, 0));
		// The negative button of the quota alert leads to InAppBillingActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the click's posted work before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(InAppBillingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Signs the user in and sets the age range that the match filter reads.
	 */
	private static void signIn(BackendStore.User me, int minAge, int maxAge) {
		TestHost.signIn(RuntimeEnvironment.getApplication(), me);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("filter_min_age", minAge)
				.putInt("filter_max_age", maxAge).commit();
	}

	/**
	 * Encodes a blank 64 by 48 RGB image as JPEG with the JDK's ImageIO, giving picture bytes that
	 * an image decoder can read.
	 */
	private static byte[] jpeg() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	private static boolean shows(MatchFinderActivity activity, BackendStore.User member) {
		TextView text = (TextView) activity.findViewById(R.id.MatchFinder_TextView_MainText);
		// All four must hold: a current member, the right user number, visible main text and the
		// member's first name in it.
		return activity.member != null && activity.member.UserNo == member.userNo && text.getVisibility() == View.VISIBLE
				&& text.getText().toString().contains(member.get("firstName"));
	}
}
