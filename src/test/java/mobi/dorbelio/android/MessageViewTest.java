/*
 * Robolectric tests for a message thread, the full-size message picture, and a push that refreshes
 * an open thread, all run against the store from TestHost. open() signs in, starts the thread for
 * a partner and waits until the list holds the expected number of rows. It returns the controller
 * so a test can move the activity through its lifecycle. Rows are read by asking the list's
 * adapter for fresh views, and picture() puts an 8×6 JPEG into the store. Waits go through
 * InboxTest.await, because loads and sends finish after the call that starts them.
 */
package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import mobi.dorbelio.androidc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendStore;

@RunWith(RobolectricTestRunner.class)
public class MessageViewTest {
	/**
	 * rows is the count the list must reach, which also shows that the thread's request has come
	 * back.
	 */
	private static ActivityController<MessageViewActivity> open(BackendStore.User me, BackendStore.User partner, int rows) throws InterruptedException {
		TestHost.signIn(RuntimeEnvironment.getApplication(), me);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageViewActivity.class)
				.putExtra("UserNoFrom", partner.userNo).putExtra("NameFrom", "Ann L").putExtra("pictureNo", 0);
		ActivityController<MessageViewActivity> thread = Robolectric.buildActivity(MessageViewActivity.class, intent).setup();
		InboxTest.await(() -> list(thread.get()).getCount() == rows);
		return thread;
	}

	private static ListView list(Activity thread) {
		return (ListView) thread.findViewById(R.id.MessageView_List);
	}

	private static String text(Activity thread, int position, int id) {
		ListView list = list(thread);
		// Each call builds a fresh row with no recycled view, so any position can be read
		// directly.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int picture(BackendStore.User owner) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The image is 8 wide and 6 high; the picture look test checks the width 8 after decoding.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		return TestHost.store().addPicture(owner.userNo, jpeg.toByteArray()).pictureNo;
	}

	@Test
	public void theThreadShowsNewestFirstWithAReplyAndAPictureOpensPictureLook() throws Exception {
		// Ann is the stand-in's first member, as the start command's first user is
		BackendStore.User bob = InboxTest.user("Bob"), ann = TestHost.store().users.values().iterator().next();
		ann.profile.put("firstName", "Ann");
		// Ann sends a text and then a picture-only message with empty text, so the thread holds
		// two rows from her.
		InboxTest.send(ann, bob, "Hi Bob");
		int pictureNo = picture(ann);
		TestHost.store().addMessage(ann.userNo, bob.userNo, "", pictureNo);
		ActivityController<MessageViewActivity> controller = open(bob, ann, 2);
		Activity thread = controller.get();
		assertEquals("Ann L", ((TextView) thread.findViewById(R.id.MessageView_TextView_Title)).getText().toString());
		// Opening the thread marks every message addressed to Bob as read.
		assertTrue(TestHost.store().messages.stream().filter(m -> m.to == bob.userNo).allMatch(m -> m.read));

		// Reply, text: ComposeMessageActivity sends it; back on the thread it shows on top.
		assertEquals(View.VISIBLE, thread.findViewById(R.id.MessageView_Button_Reply).getVisibility());
		thread.findViewById(R.id.MessageView_Button_Reply).performClick();
		// Item 0 of the reply choice is text, and it starts ComposeMessageActivity addressed to
		// Ann.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent compose = shadowOf(thread).getNextStartedActivity();
		assertEquals(ann.userNo, compose.getIntExtra("UserNoTo", 0));
		// Robolectric records started activities without running them, so the compose screen is
		// built from that intent here.
		Activity composer = Robolectric.buildActivity(ComposeMessageActivity.class, compose).setup().get();
		((EditText) composer.findViewById(R.id.composemessage_edittext_messagebox)).setText("Hi Ann");
		composer.findViewById(R.id.composemessage_button_send).performClick();
		InboxTest.await(composer::isFinishing);
		// Cycling from pause back to resume makes the thread reload, so the reply shows as a third
		// row.
		controller.pause().stop().restart().resume();
		InboxTest.await(() -> list(thread).getCount() == 3);
		// Newest first: row 0 is my reply labelled Me, row 1 is Ann's picture message, row 2 is
		// her first text.
		assertEquals("Me", text(thread, 0, R.id.MessageDetail_TextView_Sender));
		assertEquals("Hi Ann", text(thread, 0, R.id.MessageDetail_TextView_Message));
		assertEquals("Ann", text(thread, 1, R.id.MessageDetail_TextView_Sender));
		assertEquals("Hi Bob", text(thread, 2, R.id.MessageDetail_TextView_Message));

		ListView list = list(thread);
		View pictureView = list.getAdapter().getView(1, null, list).findViewById(R.id.MessageDetail_ImageView_Picture);
		assertEquals(View.VISIBLE, pictureView.getVisibility());
		pictureView.performClick();
		Intent look = shadowOf(thread).getNextStartedActivity();
		assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
		// The picture URL is the backend's picture base followed by the picture number.
		assertEquals(TestHost.backend().pictureUrl() + pictureNo, look.getStringExtra("pictureUrl"));
	}

	@Test
	public void pictureLookShowsTheMessagePicture() throws Exception {
		int pictureNo = picture(InboxTest.user("Ann"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureLookActivity.class)
				.putExtra("pictureUrl", TestHost.backend().pictureUrl() + pictureNo);
		Activity look = Robolectric.buildActivity(PictureLookActivity.class, intent).setup().get();
		ImageView image = (ImageView) look.findViewById(R.id.PictureView_Image_MainImage);
		// The wait ends once the image holds a decoded bitmap; its width 8 matches picture().
		InboxTest.await(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aPushNotifiesAndRefreshesTheOpenThread() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registering starts the GCM service; the test runs its start command and waits for a
		// registration id.
		GCMRegistrar.register(app, "sender");
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		InboxTest.await(() -> GCMRegistrar.getRegistrationId(app).length() > 0);

		// Ann is the stand-in's first member, as the start command's first user is
		BackendStore.User bob = InboxTest.user("Bob"), ann = TestHost.store().users.values().iterator().next();
		ann.profile.put("firstName", "Ann");
		InboxTest.send(ann, bob, "Hi Bob");
		// The thread opens with one row, before the push.
		Activity thread = open(bob, ann, 1).get();

		// The new message is stored first, and the push carries only a notice text; handling the
		// push makes the open thread reload to two rows.
		InboxTest.send(ann, bob, "Are you there?");
		Bundle push = new Bundle();
		push.putString("message", "Ann sent you a message");
		assertTrue(GCMRegistrar.deliverMessage(app, push));
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		InboxTest.await(() -> list(thread).getCount() == 2);
		assertEquals("Are you there?", text(thread, 0, R.id.MessageDetail_TextView_Message));

		// The push's notice text becomes the text of the notification posted with id 0.
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
		assertNotNull(notification);
		assertEquals("Ann sent you a message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
