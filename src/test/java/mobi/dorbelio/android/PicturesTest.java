/*
 * Robolectric tests for the own-pictures screen: picking a picture into a slot, a refused upload,
 * deleting a slot by tap or long press, and relocking private pictures. setUp signs in a fresh
 * user whose second public slot already holds a picture, opens the screen and waits until that
 * slot shows, so each test starts with one filled slot and one empty one. Slot actions go through
 * choose(), which taps a slot and takes an item from its context menu, and through pick(), which
 * also hands a gallery result back. The checks read the user's profile fields and the backend's
 * hit counts once the screen's state has settled.
 */
package mobi.dorbelio.android;

import static mobi.dorbelio.android.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import mobi.dorbelio.androidc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.Backend;
import stubs.BackendStore;

/** J33: own pictures (slots from pn, upload to a slot, delete, relock). */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
	/** The context menu's items: gallery, delete, cancel. */
	private static final int GALLERY = 0;
	private static final int DELETE = 1;
	private Backend backend;
	private BackendStore.User me;
	/**
	 * The screen opened in setUp; image(), choose() and pick() all act on it.
	 */
	private PictureUploadActivity activity;

	@Before
	public void setUp() throws IOException {
		backend = TestHost.backend();
		me = TestHost.user("pics" + System.nanoTime() + "@a.example", "secret1", "firstName", "Pia");
		// publicPicture2 is filled before the screen opens, so the delete tests have a picture to
		// remove.
		me.profile.put("publicPicture2", "" + backend.store.addPicture(me.userNo, jpeg()).pictureNo);
		TestHost.signIn(RuntimeEnvironment.getApplication(), me);
		activity = Robolectric.buildActivity(PictureUploadActivity.class).setup().get();
		waitFor(() -> shown(image(R.id.PictureUpload_ImageView_PublicImage2)));
	}

	@Test
	public void pickedPictureShowsInItsSlotIsUploadedAndListedLater() throws IOException {
		pick(R.id.PictureUpload_RelativeLayout_PublicImage1);
		// Done means three things: the slot shows a bitmap, the profile holds a picture number,
		// and the progress field is back to null.
		waitFor(() -> shown(image(R.id.PictureUpload_ImageView_PublicImage1)) && !me.get("publicPicture1").isEmpty() && activity.progress == null);

		// The slot shows the very bitmap the screen kept as currentImage, not a reloaded copy.
		assertSame(activity.currentImage, ((BitmapDrawable) image(R.id.PictureUpload_ImageView_PublicImage1).getDrawable()).getBitmap());
		// A second screen loads the small size of the new picture at /pictures/ plus its number
		// plus s, and exactly one request for that path is counted.
		String small = "/pictures/" + me.get("publicPicture1") + "s";
		PictureUploadActivity later = Robolectric.buildActivity(PictureUploadActivity.class).setup().get();
		waitFor(() -> shown((ImageView) later.findViewById(R.id.PictureUpload_ImageView_PublicImage1)));
		assertEquals(1, hits(small));

		// Signed in as another user, the member view shows the uploaded picture in its first image
		// slot.
		TestHost.signIn(activity, TestHost.user("other" + System.nanoTime() + "@a.example", "secret2"));
		MemberViewActivity member = Robolectric.buildActivity(MemberViewActivity.class, new Intent().putExtra("UserNo", me.userNo)).setup().get();
		waitFor(() -> shown((ImageView) member.findViewById(R.id.MemberView_ImageView_Image1)));
	}

	@Test
	public void refusedUploadStoresNothing() throws IOException {
		// The count under the empty code is taken before the upload, so the wait below can see a
		// new request arrive.
		int uploads = hits("");
		int pictures = backend.store.pictures.size();
		// The password changes only in the store, so the upload made with the app's kept
		// credentials is refused.
		me.password = "changed1";
		pick(R.id.PictureUpload_RelativeLayout_PublicImage1);
		waitFor(() -> hits("") > uploads && activity.progress == null);

		assertEquals(pictures, backend.store.pictures.size());
		assertEquals("", me.get("publicPicture1"));
	}

	@Test
	public void deleteEmptiesTheSlot() {
		choose(R.id.PictureUpload_RelativeLayout_PublicImage2, DELETE);
		waitFor(() -> !shown(image(R.id.PictureUpload_ImageView_PublicImage2)));

		assertEquals("", me.get("publicPicture2"));
	}

	@Test
	public void longPressDeletesThePressedSlot() {
		// A long press opens the same context menu as a tap; idling lets it show before its Delete
		// item is clicked.
		activity.findViewById(R.id.PictureUpload_RelativeLayout_PublicImage2).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(DELETE);
		waitFor(() -> !shown(image(R.id.PictureUpload_ImageView_PublicImage2)));

		assertEquals("", me.get("publicPicture2"));
	}

	@Test
	public void relockEndsUnlocksAndAlerts() {
		BackendStore.User other = TestHost.user("other" + System.nanoTime() + "@a.example", "secret2");
		// An unlock from me to another member, the kind of record relock has to remove.
		backend.store.unlocks.add(new BackendStore.Record(me.userNo, other.userNo, 0, 0));
		shadowOf(activity).clickMenuItem(R.id.pictureuploadmenu_relock);
		// The task's progress dialog comes first; then the alert.
		String relocked = activity.getString(R.string.alert_Title_PrivatePicturesRelocked);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& relocked.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

		for (BackendStore.Record unlock : backend.store.unlocks) {
			assertTrue(unlock.from != me.userNo);
		}
	}

	/** Taps the slot, takes Gallery from its context menu and picks a new picture in the gallery. */
	private void pick(int slot) throws IOException {
		choose(slot, GALLERY);
		// Gallery starts an activity for a result; that intent is answered with the picked URI.
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		Uri picked = TestHost.galleryPicture(activity, jpeg());
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
	}

	private void choose(int slot, int item) {
		// The looper is idled after the tap so the menu exists, and again after the click so the
		// chosen action starts.
		activity.findViewById(slot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ImageView image(int id) {
		return (ImageView) activity.findViewById(id);
	}

	private static boolean shown(ImageView view) {
		// Shown means a bitmap drawable whose bitmap is set; an empty slot fails even if it holds
		// some other drawable.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	private int hits(String code) {
		Integer count = backend.hits.get(code);
		return count == null ? 0 : count;
	}

	private static byte[] jpeg() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The JPEG bytes are a 64×48 RGB image.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

}
