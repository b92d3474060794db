/*
 * Robolectric tests that drive a member's screens against the backend from TestHost, then check
 * what its store recorded after each tap. setUp makes two fresh users and signs in as the first.
 * Most tests reach the other member's view through open(), which waits until the profile has
 * filled the title. Each action is followed by waitFor on a store condition, a toast or a dialog,
 * because results arrive after the tap returns. The helpers has, last and hits read the store's
 * act records, its newest message and its per-code counts, so a test can compare a count taken
 * before an action with the count after it.
 */
package mobi.dorbelio.android;

import static mobi.dorbelio.android.MatchesTest.alertShowing;
import static mobi.dorbelio.android.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import kankan.wheel.widget.WheelView;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.androidc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.BackendStore;

/** J18-J20, J31, J32: a member's profile, acts on the member, the full picture, text and picture messages. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
	/**
	 * Backend handle from TestHost; its store holds users, pictures, messages and act records, and
	 * its hits map gives counts by code.
	 */
	private Backend backend;
	/**
	 * The signed-in member; tests that change it afterwards call signIn again.
	 */
	private BackendStore.User me;
	/**
	 * The member whose screens are opened, unless a test puts another user here.
	 */
	private BackendStore.User other;

	@Before
	public void setUp() {
		backend = TestHost.backend();
		// The nanoTime suffix gives each test's users email addresses of their own, so repeated
		// setUp calls never reuse an email.
		long n = System.nanoTime();
		me = TestHost.user("me" + n + "@a.example", "secret1", "firstName", "Mia", "age", "30");
		other = TestHost.user("other" + n + "@a.example", "secret2", "firstName", "Otto", "lastName", "Berg", "age", "34",
				"profileText", "Likes long walks", "locationText", "Berlin");
		TestHost.signIn(RuntimeEnvironment.getApplication(), me);
	}

	@Test
	public void memberViewShowsTheProfileAndATouchedPictureOpensFullSize() throws IOException {
		// The PNG is stored as the other member's picture, and its number goes as a string into
		// publicPicture1, which feeds the first image slot.
		int pictureNo = backend.store.addPicture(other.userNo, png()).pictureNo;
		other.profile.put("publicPicture1", "" + pictureNo);
		MemberViewActivity activity = open();

		assertTrue(((TextView) activity.findViewById(R.id.MemberView_TextView_Title)).getText().toString().contains("Otto"));
		assertTrue(((TextView) activity.findViewById(R.id.MemberView_TextView_ProfileText)).getText().toString().contains("Likes long walks"));
		ImageView picture = (ImageView) activity.findViewById(R.id.MemberView_ImageView_Image1);
		// The picture loads after the view opens, so the touch waits until the drawable is set.
		waitFor(() -> picture.getDrawable() != null);
		// A single ACTION_DOWN at (1, 1) starts the full-size screen, with the picture and owner
		// numbers as int extras.
		picture.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PictureViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(pictureNo, started.getIntExtra("pictureNo", 0));
		assertEquals(other.userNo, started.getIntExtra("userNo", 0));
	}

	@Test
	public void eachMenuActionIsKeptByTheBackend() {
		// on the stand-in's first member, as on the start command's first user
		other = backend.store.users.values().iterator().next();
		// A first name gives open() a non-empty title to wait for.
		other.profile.put("firstName", "First");
		MemberViewActivity activity = open();
		ShadowActivity shadow = shadowOf(activity);
		// The favorite item must be in the options menu before it can be clicked.
		assertNotNull(shadow.getOptionsMenu().findItem(R.id.member_menu_favorite));

		shadow.clickMenuItem(R.id.member_menu_favorite);
		// Favorite is kept as a record from me to the other member with value 0.
		waitFor(() -> has(backend.store.favorites, 0));

		// Unlock toggles: the first click adds the record and sets IsPrivatePictureUnlocked on the
		// loaded member, and the second click removes both.
		shadow.clickMenuItem(R.id.member_menu_unlockpics);
		waitFor(() -> has(backend.store.unlocks, 0) && activity.member.IsPrivatePictureUnlocked);
		shadow.clickMenuItem(R.id.member_menu_unlockpics);
		waitFor(() -> !has(backend.store.unlocks, 0) && !activity.member.IsPrivatePictureUnlocked);

		// In the More list, item 1 opens the report sheet; item 0, used below, opens the block
		// confirmation.
		shadow.clickMenuItem(R.id.member_menu_more);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Dialog sheet = ShadowDialog.getLatestDialog();
		((WheelView) sheet.findViewById(R.id.wheel)).setCurrentItem(2);
		// Wheel position 2 comes back as report value 3, one above the position, just as position
		// 1 gives 2 in the picture report test.
		sheet.findViewById(R.id.button_done).performClick();
		waitFor(() -> has(backend.store.reports, 3));

		shadow.clickMenuItem(R.id.member_menu_more);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Blocking asks first; the title check makes sure the right alert is pressed, and only its
		// positive button sends the block.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.alert_Title_BlockUser), shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> has(backend.store.blocks, 0));
	}

	@Test
	public void interestedFromAProMeetsTheOthersInterestAsAMatch() {
		// An expiry one day ahead (86400000 ms) makes me a pro; signIn is repeated because setUp
		// signed in before this change.
		me.proExpireDate = System.currentTimeMillis() + 86400000L;
		TestHost.signIn(RuntimeEnvironment.getApplication(), me);
		// The other member's earlier vote towards me is stored first, so my interest completes the
		// pair.
		backend.store.votes.add(new BackendStore.Record(other.userNo, me.userNo, 0, 2));
		MemberViewActivity activity = open();

		shadowOf(activity).clickMenuItem(R.id.member_menu_interested);
		// Both the alert and its Match Found title are required, so an earlier alert with another
		// title keeps the wait going.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(R.string.alert_Title_MatchFound)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
	}

	@Test
	public void aProfileThatDoesNotLoadHidesTheProgress() throws Exception {
		TestHost.withBackendDown(() -> {
			MemberViewActivity activity = Robolectric.buildActivity(MemberViewActivity.class,
					new Intent().putExtra("UserNo", other.userNo)).setup().get();
			// The check passes whether the progress dialog was never made or was hidden after the
			// failure.
			waitFor(() -> activity.progress == null || !activity.progress.isShowing());
		});
	}

	@Test
	public void interestedThatReachesNoServerHidesTheProgress() throws Exception {
		me.proExpireDate = System.currentTimeMillis() + 86400000L;
		TestHost.signIn(RuntimeEnvironment.getApplication(), me);
		MemberViewActivity activity = open();
		// The view loads while the backend is up; only the interest request runs with it down.
		TestHost.withBackendDown(() -> {
			shadowOf(activity).clickMenuItem(R.id.member_menu_interested);
			waitFor(() -> activity.progress == null || !activity.progress.isShowing());
		});
	}

	@Test
	public void pictureViewShowsThePictureAndReportsTheWheelsReason() throws IOException {
		int pictureNo = backend.store.addPicture(other.userNo, png()).pictureNo;
		// The picture screen takes the same userNo and pictureNo extras that the member view puts
		// in its intent.
		PictureViewActivity activity = Robolectric.buildActivity(PictureViewActivity.class,
				new Intent().putExtra("userNo", other.userNo).putExtra("pictureNo", pictureNo)).setup().get();
		ImageView picture = (ImageView) activity.findViewById(R.id.PictureView_Image_MainImage);
		waitFor(() -> picture.getDrawable() != null);

		// Report opens the same wheel sheet as the member view's report.
		shadowOf(activity).clickMenuItem(R.id.PictureView_Menu_Report);
		Dialog sheet = ShadowDialog.getLatestDialog();
		((WheelView) sheet.findViewById(R.id.wheel)).setCurrentItem(1);
		sheet.findViewById(R.id.button_done).performClick();
		waitFor(() -> has(backend.store.reports, 2));
	}

	@Test
	public void pictureFromTheGalleryIsSentAsAMessage() throws IOException {
		MemberViewActivity activity = open();
		// The message menu offers a choice; item 1 is the gallery path, which starts an
		// ACTION_PICK for a result.
		shadowOf(activity).clickMenuItem(R.id.member_menu_message);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		Uri uri = TestHost.galleryPicture(activity, png());
		// The picked picture comes back as the result's data URI, the way a gallery answers.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

		// The MessageSent toast marks the end of upload and send; only after it is the store's
		// newest message read.
		waitFor(() -> activity.getString(R.string.MessageSent).equals(ShadowToast.getTextOfLatestToast()));
		BackendStore.Message message = last();
		assertEquals(me.userNo, message.from);
		assertEquals(other.userNo, message.to);
		assertTrue(backend.store.pictures.get(message.pictureNo).data.length > 0);
	}

	@Test
	public void refusedPictureMessageAlertsTheFailure() throws IOException {
		MemberViewActivity activity = open();
		// The password changes in the store only after the view has loaded, so the later upload is
		// refused.
		me.password = "changed1";
		shadowOf(activity).clickMenuItem(R.id.member_menu_message);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(TestHost.galleryPicture(activity, png())));

		waitFor(() -> alertShowing(activity.getString(R.string.alert_Title_ImageUploadFailed)));
	}

	@Test
	public void refusedPictureReplyInTheThreadHidesTheProgress() throws IOException {
		// a block in an earlier test leaves this set, and the thread would close on resume
		Constants.blockedUser = false;
		// One message from the other member gives the thread exactly one row to wait for.
		backend.store.addMessage(other.userNo, me.userNo, "Hi Mia", 0);
		MessageViewActivity thread = Robolectric.buildActivity(MessageViewActivity.class,
				new Intent().putExtra("UserNoFrom", other.userNo).putExtra("NameFrom", "Otto Berg").putExtra("pictureNo", 0)).setup().get();
		waitFor(() -> ((ListView) thread.findViewById(R.id.MessageView_List)).getCount() == 1);
		// Changing the password after the thread has loaded makes the reply's picture request
		// fail.
		me.password = "changed1";
		thread.findViewById(R.id.MessageView_Button_Reply).performClick();
		// The reply offers the same choice as the member view; item 1 is the gallery.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(thread).getNextStartedActivityForResult();
		shadowOf(thread).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(TestHost.galleryPicture(thread, png())));

		waitFor(() -> alertShowing(thread.getString(R.string.alert_Title_ImageGetFailed)));
		// After the failure the progress field is cleared to null, not only hidden.
		assertNull(thread.progress);
	}

	@Test
	public void cameraPictureThatIsNotThereShowsTheErrorAndSendsNothing() {
		MemberViewActivity activity = open();
		// The count under "si" is taken before, so the equal count afterwards shows that no
		// request went out.
		int sent = hits("si");
		// the camera answers OK but has left no picture at the path it was given
		activity.mTempFileName = new File(activity.getCacheDir(), "camera.jpg").getAbsolutePath();
		// onActivityResult is called directly, the way the camera would answer, with an empty
		// result intent.
		activity.onActivityResult(ActivityGetImage.REQUEST_CAMERA, Activity.RESULT_OK, new Intent());

		// The error toast is matched against a literal text, not a string resource.
		waitFor(() -> "Get image error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sent, hits("si"));
	}

	@Test
	public void textTypedInComposeIsStoredForTheReceiver() {
		// Compose needs only the receiver's number; the sender is the signed-in member.
		ComposeMessageActivity activity = Robolectric.buildActivity(ComposeMessageActivity.class,
				new Intent().putExtra("UserNoTo", other.userNo)).setup().get();
		((EditText) activity.findViewById(R.id.composemessage_edittext_messagebox)).setText("Hello Otto");
		activity.findViewById(R.id.composemessage_button_send).performClick();

		// The screen finishes once the send succeeds, so when it is finishing the store already
		// holds the message.
		waitFor(activity::isFinishing);
		BackendStore.Message message = last();
		assertEquals(me.userNo, message.from);
		assertEquals(other.userNo, message.to);
		assertEquals("Hello Otto", message.text);
		assertEquals(activity.getString(R.string.MessageSent), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyTextAlertsInvalidMessageAndSendsNothing() {
		ComposeMessageActivity activity = Robolectric.buildActivity(ComposeMessageActivity.class,
				new Intent().putExtra("UserNoTo", other.userNo)).setup().get();
		// The count under "st" is taken before the tap, so the equal count afterwards shows that
		// nothing was sent.
		int sent = hits("st");
		activity.findViewById(R.id.composemessage_button_send).performClick();
		// Idling the main looper lets the alert posted by the click appear before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.alert_Title_InvalidMessage), shadowOf(dialog).getTitle().toString());
		assertEquals(sent, hits("st"));
	}

	/** The member view of the other member, once its profile is shown. */
	private MemberViewActivity open() {
		MemberViewActivity activity = Robolectric.buildActivity(MemberViewActivity.class,
				new Intent().putExtra("UserNo", other.userNo)).setup().get();
		// The title stays empty until the profile request has returned.
		waitFor(() -> ((TextView) activity.findViewById(R.id.MemberView_TextView_Title)).getText().length() > 0);
		return activity;
	}

	/** Whether the store keeps my act towards the other member with that value. */
	private boolean has(List<BackendStore.Record> records, int value) {
		// Both direction and value must match; a record from the other member to me, or one with
		// another value, does not count.
		for (BackendStore.Record record : records) {
			if (record.from == me.userNo && record.to == other.userNo && record.value == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Encodes an 8×8 RGB image as PNG bytes in memory, small enough to upload and decode quickly.
	 */
	private static byte[] png() throws IOException {
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private BackendStore.Message last() {
		// The newest message is the last entry in the store's messages.
		return backend.store.messages.get(backend.store.messages.size() - 1);
	}

	private int hits(String code) {
		Integer count = backend.hits.get(code);
		// A code that was never requested has no entry, so its count reads as 0.
		return count == null ? 0 : count;
	}

}
