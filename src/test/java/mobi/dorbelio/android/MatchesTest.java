/*
 * Tests PictureMatchActivity, where the signed-in user rates other members' pictures one after
 * another. The class also holds the static helpers that MatchFinderTest imports. rater marks
 * everything already in the shared store as rated, so only members added afterwards come up. vote
 * reads back the value recorded for a rating, or -1 when there is none, and alertShowing matches
 * the latest alert by title.
 */
package mobi.dorbelio.android;

import static mobi.dorbelio.android.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.List;

import mobi.dorbelio.androidc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.BackendStore;

/** J23 rate pictures; the helpers are MatchFinderTest's too. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
	@Test
	public void picturesAreRatedAndAMutualInterestAlerts() {
		BackendStore store = TestHost.store();
		BackendStore.User me = rater("pm-me@a.example");
		// Gives me a picture of my own, because Ann's earlier vote below is on it.
		me.profile.put("publicPicture1", "" + store.addPicture(me.userNo, new byte[] { 1 }).pictureNo);
		BackendStore.User ann = member("pm-ann@a.example", "age", "30");
		int annPicture = store.addPicture(ann.userNo, new byte[] { 2 }).pictureNo;
		ann.profile.put("publicPicture1", "" + annPicture);
		BackendStore.User bob = member("pm-bob@a.example", "age", "31");
		int bobPicture = store.addPicture(bob.userNo, new byte[] { 3 }).pictureNo;
		bob.profile.put("publicPicture1", "" + bobPicture);
		// Ann has already given my picture a 0, interested in sp's codes, so my Interested vote on
		// her picture later makes the interest mutual.
		store.pictureVotes.add(new BackendStore.Record(ann.userNo, me.userNo, Integer.parseInt(me.get("publicPicture1")), 0));
		TestHost.signIn(RuntimeEnvironment.getApplication(), me);

		PictureMatchActivity activity = Robolectric.buildActivity(PictureMatchActivity.class).setup().get();
		// Ann's picture comes up first.
		waitFor(() -> activity.currentPictureNo == annPicture);

		activity.findViewById(R.id.picture_match_button_skip).performClick();
		waitFor(() -> activity.currentPictureNo == bobPicture);
		// Skipping records nothing, so vote returns -1.
		assertEquals(-1, vote(store.pictureVotes, me, 0, annPicture));

		// sp's codes as the app sends them: 2 not interested, 0 interested
		activity.findViewById(R.id.picture_match_button_not_interested).performClick();
		// Ann's picture comes round again after Bob's, since skipping left it unrated.
		waitFor(() -> activity.currentPictureNo == annPicture);
		assertEquals(2, vote(store.pictureVotes, me, 0, bobPicture));

		activity.findViewById(R.id.picture_match_button_interested).performClick();
		waitFor(() -> alertShowing(activity.getString(R.string.alert_Title_MatchFound)));
		// The Interested vote on Ann's picture is recorded as 0, and the match alert follows.
		assertEquals(0, vote(store.pictureVotes, me, 0, annPicture));
	}

	/** A user who has already rated every member and picture that other tests left in the store. */
	static BackendStore.User rater(String email) {
		BackendStore store = TestHost.store();
		BackendStore.User me = TestHost.user(email, "secret1");
		// Iterates the users present now, including me, so members created after this call stay
		// unrated.
		for (BackendStore.User other : store.users.values()) {
			// A member vote of 1, the value MatchFinderTest sees recorded for Skip.
			store.votes.add(new BackendStore.Record(me.userNo, other.userNo, 0, 1));
			for (int slot = 1; slot <= 3; slot++) {
				// Empty picture slots are skipped, so parseInt only sees slots that hold a picture
				// number.
				if (!other.get("publicPicture" + slot).isEmpty()) {
					store.pictureVotes.add(new BackendStore.Record(me.userNo, other.userNo, Integer.parseInt(other.get("publicPicture" + slot)), 1));
				}
			}
		}
		return me;
	}

	static BackendStore.User member(String email, String... fields) {
		return TestHost.user(email, "secret1", fields);
	}

	/**
	 * A to of 0 matches any recipient, which picture lookups use because the picture number
	 * already picks the record. The first match wins. For example, vote(pictureVotes, me, 0,
	 * annPicture) returns 0 after the Interested tap.
	 */
	static int vote(List<BackendStore.Record> votes, BackendStore.User from, int to, int pictureNo) {
		for (BackendStore.Record record : votes) {
			if (record.from == from.userNo && (to == 0 || record.to == to) && record.pictureNo == pictureNo) {
				return record.value;
			}
		}
		return -1;
	}

	static boolean alertShowing(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null title into text, so the comparison just fails instead of
		// throwing.
		return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
	}

}
