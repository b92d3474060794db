/*
 * Robolectric tests of FavoritesActivity and ViewedByActivity against the TestHost backend, with
 * three users made fresh for each test. Favorites and views are created by opening
 * MemberViewActivity as a signed-in user. Each helper waits until the backend store holds the
 * resulting record before going on. waitFor polls for conditions set once background loads finish.
 * names renders an adapter's members as one comma-separated string, so both order and content are
 * checked at once.
 */
package mobi.dorbelio.android;

import static mobi.dorbelio.android.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.androidc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.BackendStore;

/** J24 favorites (mine, who favorited me, edit and remove) and J25 who viewed me. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private BackendStore.User ann;
	private BackendStore.User bob;
	private BackendStore.User cid;

	@Before
	public void setUp() {
		// Called before any user is created, for the backend it returns.
		TestHost.backend();
		// One nanoTime value shared by the three e-mails keeps them unique in each test.
		long n = System.nanoTime();
		ann = TestHost.user("ann" + n + "@a.example", "secret1", "firstName", "Ann", "lastName", "Lee");
		bob = TestHost.user("bob" + n + "@a.example", "secret2", "firstName", "Bob", "lastName", "Roe");
		cid = TestHost.user("cid" + n + "@a.example", "secret3", "firstName", "Cid", "lastName", "Fox");
	}

	@Test
	public void favoritesAddedFromTheMemberViewAreListedEditedAndOpened() {
		favorite(bob);
		// The lf count is read before the tab opens; setting up the tab must add exactly one load.
		int loads = TestHost.backend().hits.getOrDefault("lf", 0);
		ActivityController<FavoritesActivity> tab = Robolectric.buildActivity(FavoritesActivity.class).setup();
		FavoritesActivity activity = tab.get();
		ListView list = activity.findViewById(R.id.favorite_ListView_Member);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("Bob Roe", names(list.getAdapter()));
		assertEquals(loads + 1, (int) TestHost.backend().hits.get("lf"));

		// the tab, opened before, shows a member favorited later when it comes back
		tab.pause();
		favorite(cid);
		// Cid was favorited while the tab was paused, and the list must show him after resume,
		// after Bob.
		tab.resume();
		waitFor(() -> names(list.getAdapter()).equals("Bob Roe, Cid Fox"));

		// Edit mode gives each row a remove button; row 1 is Cid's.
		activity.findViewById(R.id.favorite_button_edit).performClick();
		// getView with a null convertView builds a fresh row, and its remove button still acts on
		// Cid.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.FavoriteRow_Button_Remove).performClick();
		// isRemovingFavorite going false marks the end of the removal.
		waitFor(() -> !activity.isRemovingFavorite);
		assertEquals("Bob Roe", names(list.getAdapter()));
		// In the store, Ann keeps exactly one favorite.
		assertEquals(1, TestHost.store().favorites.stream().filter(f -> f.from == ann.userNo).count());

		// After the removal, position 0 is Bob, so Bob's profile is the one opened.
		list.performItemClick(row, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(bob.userNo, opened.getIntExtra("UserNo", 0));

		// Activities built from here on see Bob as the signed-in user.
		TestHost.signIn(context, bob);
		FavoritesActivity bobs = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView bobsList = bobs.findViewById(R.id.favorite_ListView_Member);
		waitFor(() -> bobsList.getAdapter() != null);
		// Bob's own favorites adapter is kept, so the wait below can tell when the favorited-by
		// list replaces it.
		ListAdapter mine = bobsList.getAdapter();
		bobs.findViewById(R.id.favorite_button_favoriteby).performClick();
		waitFor(() -> bobsList.getAdapter() != mine);
		assertEquals("Ann Lee", names(bobsList.getAdapter()));
		// In the favorited-by list the edit button is INVISIBLE.
		assertEquals(View.INVISIBLE, bobs.findViewById(R.id.favorite_button_edit).getVisibility());
	}

	@Test
	public void noFavoritesShowsAnEmptyListAndSaysSo() {
		TestHost.signIn(context, ann);
		FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.favorite_ListView_Member);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(activity.getString(R.string.NoFavoritesFound), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewedByListsTheViewersNewestFirstAndOpensOne() {
		// Bob views Ann before Cid does, so Cid's view is newer and should be listed first.
		view(bob, ann);
		view(cid, ann);

		TestHost.signIn(context, ann);
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		favorites.findViewById(R.id.favorite_button_viewed_by).performClick();
		// The intent started by the viewed-by button is used to build ViewedByActivity, as if it
		// had been opened from there.
		Intent intent = shadowOf(favorites).getNextStartedActivity();
		ViewedByActivity activity = Robolectric.buildActivity(ViewedByActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.ViewedBy_ListView_Member);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("Cid Fox, Bob Roe", names(list.getAdapter()));
		// Row 1 is Bob's. Its time is his stored view date formatted as yyyy-MM-dd HH:mm in the
		// default time zone.
		TextView time = list.getAdapter().getView(1, null, list).findViewById(R.id.ViewedByRow_TextView_Time);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(viewed(bob, ann).date)), time.getText().toString());

		// A null view is enough for the click; position 0 is Cid.
		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(cid.userNo, opened.getIntExtra("UserNo", 0));
	}

	@Test
	public void aViewerWithoutAViewingTimeIsLeftOutOfTheList() {
		// For Ann, the vb reply holds Cid with a time and Bob with an empty time; Bob's row must
		// be left out of the list.
		TestHost.backend().onOpen("vb", request -> request.user != ann ? null
				: Backend.jsonArray(Arrays.asList(row(cid, "2024-05-01 10:00:00"), row(bob, ""))));
		TestHost.signIn(context, ann);
		ViewedByActivity activity = Robolectric.buildActivity(ViewedByActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.ViewedBy_ListView_Member);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("Cid Fox", names(list.getAdapter()));
	}

	@Test
	public void hiddenViewedByAlertsInsteadOfOpening() {
		// The flag is set before Ann signs in.
		ann.disableViewedBy = true;
		TestHost.signIn(context, ann);
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		favorites.findViewById(R.id.favorite_button_viewed_by).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(favorites.getString(R.string.alert_Title_ViewedByDisabled), shadowOf(alert).getTitle().toString());
		// Instead of starting ViewedByActivity, the button leaves no started activity.
		assertNull(shadowOf(favorites).getNextStartedActivity());
	}

	/** The viewer opens the member's profile; waits for the stand-in to keep the view. */
	private Activity view(BackendStore.User viewer, BackendStore.User member) {
		TestHost.signIn(context, viewer);
		Activity activity = Robolectric.buildActivity(MemberViewActivity.class,
				new Intent(context, MemberViewActivity.class).putExtra("UserNo", member.userNo)).setup().get();
		// Blocks until the store holds a view from viewer to member, so later checks on views and
		// their order can rely on it.
		waitFor(() -> TestHost.store().views.stream().anyMatch(v -> v.from == viewer.userNo && v.to == member.userNo));
		return activity;
	}

	/** Ann favorites the member from the member view's menu; waits for the stand-in to keep it. */
	private void favorite(BackendStore.User member) {
		// Ann opens the member's view and picks the favorite item from its menu.
		shadowOf(view(ann, member)).clickMenuItem(R.id.member_menu_favorite);
		waitFor(() -> TestHost.store().favorites.stream().anyMatch(f -> f.from == ann.userNo && f.to == member.userNo));
	}

	private static BackendStore.Record viewed(BackendStore.User viewer, BackendStore.User member) {
		// get throws if no such view was recorded.
		return TestHost.store().views.stream().filter(v -> v.from == viewer.userNo && v.to == member.userNo).findFirst().get();
	}

	/** A row of the "viewed by" answer for the viewer, with the viewing time as given. */
	private static String row(BackendStore.User viewer, String lastViewedDate) {
		// All three picture fields are "0", and userNo is sent as a string.
		return Backend.json("userNo", "" + viewer.userNo, "firstName", viewer.get("firstName"), "lastName", viewer.get("lastName"),
				"publicPicture1", "0", "publicPicture2", "0", "publicPicture3", "0", "lastViewedDate", lastViewedDate);
	}

	private static String names(ListAdapter adapter) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item is cast to Member, and printName supplies the names compared in the tests,
			// such as "Bob Roe".
			names.append(i > 0 ? ", " : "").append(((Member) adapter.getItem(i)).printName());
		}
		return names.toString();
	}

}
