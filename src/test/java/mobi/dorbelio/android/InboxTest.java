/*
 * Drives InboxActivity under Robolectric against the BackendStore that TestHost shares. Each test
 * makes fresh users and puts messages straight into the store. It then signs one user in, builds
 * the activity and polls the main looper until the list holds an expected number of rows before
 * asserting on the drawn rows. The helpers run in that order: user and send set up data, open
 * signs in and waits for the first page, and list, row, text and unread read rows back. Effects on
 * the backend side are checked through the store's message flags and the backend's per-command hit
 * counts.
 */
package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import mobi.dorbelio.androidc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.Backend;
import stubs.BackendStore;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
	/**
	 * Counts every user made through user() in this class and is never reset, so repeated first
	 * names still get distinct addresses in the shared store.
	 */
	private static int users;

	static BackendStore.User user(String firstName) {
		return TestHost.user(firstName.toLowerCase() + (++users) + "@inbox.example", "secret1", "firstName", firstName, "lastName", "L");
	}

	static void send(BackendStore.User from, BackendStore.User to, String text) {
		// Writes the message into the store directly rather than through the app, so it exists
		// before any activity loads.
		TestHost.store().addMessage(from.userNo, to.userNo, text, 0);
	}

	/** Idles the main looper until done holds (or about five seconds pass). */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 25 ms sleep give the roughly five-second bound. Idling in each round runs
		// results that background work has posted to the main looper, so done can see them.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// One more idle runs whatever the last round posted, whether done held or the rounds ran
		// out. A timeout does not fail here; the caller's asserts report it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the controller rather than the activity so tests can pause and resume it later.
	 */
	private static ActivityController<InboxActivity> open(BackendStore.User me, int rows) throws InterruptedException {
		TestHost.signIn(RuntimeEnvironment.getApplication(), me);
		ActivityController<InboxActivity> inbox = Robolectric.buildActivity(InboxActivity.class).setup();
		// Waits for the row count and for the latest dialog to be closed, so later clicks do not
		// land while the first load is still on screen.
		await(() -> list(inbox.get()).getCount() == rows && !ShadowDialog.getLatestDialog().isShowing());
		return inbox;
	}

	private static ListView list(Activity inbox) {
		return (ListView) inbox.findViewById(R.id.inbox_listview_message);
	}

	/** The row on screen at that position. */
	private static View row(Activity inbox, int position) {
		ListView list = list(inbox);
		// ListView children exist only for drawn rows and are indexed from the first visible one.
		// For example, with first visible position 2, adapter position 11 is child 9. An
		// off-screen position gives null, which the scrolling test waits on.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean unread(View row) {
		// The tests read a visible read icon as an unread row.
		return row.findViewById(R.id.MessageRow_ImageView_ReadIcon).getVisibility() == View.VISIBLE;
	}

	/** A row of m=i's answer for a message from one user to another. */
	private static String entry(BackendStore.User from, BackendStore.User to, String text, String sendDate) {
		// Both entries built in one test get the same messageNo, because the store's message count
		// does not change between the two calls.
		return Backend.json("messageNo", TestHost.store().messages.size() + 1000, "userNoFrom", from.userNo, "userNoTo", to.userNo,
				"firstName", from.get("firstName"), "lastName", from.get("lastName"), "message", text, "publicPicture1", "0",
				"publicPicture2", "0", "publicPicture3", "0", "isRead", "0", "sendDate", sendDate);
	}

	@Test
	public void inboxListsTheNewestPerPartnerAndSentShowsReadOnceTheThreadIsOpened() throws Exception {
		// Three messages to Bob from two senders should give two rows, one per partner, each
		// showing that partner's newest text.
		BackendStore.User ann = user("Ann"), bob = user("Bob"), cid = user("Cid");
		send(ann, bob, "Hi Bob");
		send(cid, bob, "Hey from Cid");
		send(ann, bob, "Are you there?");

		Activity inbox = open(bob, 2).get();
		assertEquals("Ann L", text(row(inbox, 0), R.id.MessageRow_TextView_Sender));
		assertEquals("Are you there?", text(row(inbox, 0), R.id.MessageRow_TextView_Message));
		// The messages were added during this test, so the row's date should be today's, in
		// yyyy/MM/dd form and the default time zone.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(row(inbox, 0), R.id.MessageRow_TextView_Date));
		assertEquals("Hey from Cid", text(row(inbox, 1), R.id.MessageRow_TextView_Message));
		assertTrue(unread(row(inbox, 0)) && unread(row(inbox, 1)));

		// Tapping a conversation opens it.
		list(inbox).performItemClick(row(inbox, 0), 0, 0);
		// Pops the intent that the item click started.
		Intent thread = shadowOf(inbox).getNextStartedActivity();
		assertEquals(MessageViewActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(ann.userNo, thread.getIntExtra("UserNoFrom", 0));
		assertEquals("Ann L", thread.getStringExtra("NameFrom"));

		// Ann has received nothing, so her inbox opens with zero rows before she switches to Sent.
		ActivityController<InboxActivity> annInbox = open(ann, 0);
		annInbox.get().findViewById(R.id.inbox_button_sent).performClick();
		await(() -> list(annInbox.get()).getCount() == 1);
		assertEquals("Bob L", text(row(annInbox.get(), 0), R.id.MessageRow_TextView_Sender));
		assertEquals("Are you there?", text(row(annInbox.get(), 0), R.id.MessageRow_TextView_Message));
		// Still unread, because Bob has not yet opened the thread.
		assertTrue(unread(row(annInbox.get(), 0)));

		// Bob opens the thread; Ann's Sent tab shows it read when she comes back (m=rm).
		int reads = TestHost.backend().hits.getOrDefault("rm", 0);
		// Fetching Bob's messages with Ann is what sets the read flag on Ann's messages to him in
		// the store, which the next wait checks.
		new mobi.dorbelio.android.api.WebApi(inbox).getMessageList(bob.userNo, bob.email, bob.password, ann.userNo, 0);
		// Only messages from Ann to Bob must be read; the first two clauses let every other
		// message pass.
		await(() -> TestHost.store().messages.stream().allMatch(m -> m.to != bob.userNo || m.from != ann.userNo || m.read));
		// Pausing and resuming makes Ann's inbox ask again for read states.
		annInbox.pause().resume();
		// the read state is kept without a redraw: the row drawn next shows it
		ListView sent = list(annInbox.get());
		// Asks the adapter for a fresh view instead of reading the drawn child, because the list
		// is not redrawn. Both a new rm hit and a read row must hold.
		await(() -> TestHost.backend().hits.getOrDefault("rm", 0) > reads && !unread(sent.getAdapter().getView(0, null, sent)));
	}

	@Test
	public void scrollingToTheEndLoadsTheOlderPage() throws Exception {
		BackendStore.User bob = user("Bob");
		for (int i = 1; i <= 12; i++) {
			// Twelve distinct senders give twelve rows, one per partner.
			send(user("Sender" + i), bob, "message " + i);
		}
		// The first page holds ten rows, newest first, so Sender12's message leads.
		Activity inbox = open(bob, 10).get();
		assertEquals("message 12", text(row(inbox, 0), R.id.MessageRow_TextView_Message));

		// Selecting position 9, the last loaded row, reaches the end of the list, which loads the
		// older page with the remaining two rows.
		list(inbox).setSelection(9);
		await(() -> list(inbox).getCount() == 12);
		assertEquals(12, list(inbox).getCount());
		list(inbox).setSelection(11);
		// Row 11 is drawn only once the list has scrolled it into view, so the wait is for a
		// non-null child.
		await(() -> row(inbox, 11) != null);
		assertEquals("message 1", text(row(inbox, 11), R.id.MessageRow_TextView_Message));
	}

	@Test
	public void newMessagesAreMergedOnTopAndTheCountIsNotified() throws Exception {
		BackendStore.User ann = user("Ann"), bob = user("Bob"), cid = user("Cid"), dan = user("Dan");
		send(ann, bob, "first");
		send(cid, bob, "from Cid");
		ActivityController<InboxActivity> inbox = open(bob, 2);

		// Sent after the first page loaded, so only the count task can bring these two in.
		send(ann, bob, "again");
		send(dan, bob, "Dan here");
		// The count task as onResume starts it, alone: onResume's own new-message check would
		// race it for the newest message number.
		new InboxActivity.CheckNewMessagesCountTask(inbox.get()).execute(0);
		// Ann's new message replaces her old row and Dan adds one, so 2 rows become 3 with the
		// newest on top.
		await(() -> list(inbox.get()).getCount() == 3);
		assertEquals("Dan here", text(row(inbox.get(), 0), R.id.MessageRow_TextView_Message));
		assertEquals("again", text(row(inbox.get(), 1), R.id.MessageRow_TextView_Message));
		assertEquals("from Cid", text(row(inbox.get(), 2), R.id.MessageRow_TextView_Message));

		NotificationManager manager = inbox.get().getSystemService(NotificationManager.class);
		// Notification id 1 is posted asynchronously, so wait for it before reading its fields.
		await(() -> shadowOf(manager).getNotification(1) != null);
		Notification notification = shadowOf(manager).getNotification(1);
		// The count is 2 because two messages arrived after the first page.
		assertEquals(2, notification.number);
		assertEquals("You have 2 new messages", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void aNewMessageThatCannotBeReadStillShowsTheOnesMergedBeforeIt() throws Exception {
		BackendStore.User ann = user("Ann"), bob = user("Bob"), cid = user("Cid");
		send(ann, bob, "first");
		// Bob's first page holds only Ann's first message.
		ActivityController<InboxActivity> inbox = open(bob, 1);
		// the newer messages as a server answers them, the second with its send date in another form
		TestHost.backend().on("i", request -> request.user == bob && request.params.containsKey("newestMessageNo")
				? "[" + entry(cid, bob, "from Cid", BackendStore.gmt(System.currentTimeMillis())) + ","
						+ entry(ann, bob, "again", "2024-05-01T10:00:00Z") + "]"
				: null);

		// Runs the new-message check directly, so the canned answer above is what it reads.
		new InboxActivity.CheckNewMessageTask(inbox.get()).execute(0);
		// Cid's entry is merged as a new row. Ann's entry carries an unreadable date, so her row
		// stays as it was and the count is 2, not 3.
		await(() -> list(inbox.get()).getCount() == 2);
		assertEquals(2, list(inbox.get()).getCount());
		// Read through the adapter so the check does not depend on which rows are drawn. Cid's
		// merged row is first.
		assertEquals("from Cid", text(list(inbox.get()).getAdapter().getView(0, null, list(inbox.get())), R.id.MessageRow_TextView_Message));
	}

	@Test
	public void removingAConversationDropsItHereAndAtTheStandIn() throws Exception {
		BackendStore.User ann = user("Ann"), bob = user("Bob"), cid = user("Cid");
		send(ann, bob, "from Ann");
		send(cid, bob, "from Cid");
		Activity inbox = open(bob, 2).get();

		// Edit mode is what reveals each row's remove button.
		inbox.findViewById(R.id.inbox_button_edit).performClick();
		await(() -> row(inbox, 0).findViewById(R.id.MessageRow_Button_Remove).getVisibility() == View.VISIBLE);
		// Row 0 is Cid's, the newer message, so this removes Cid's conversation.
		row(inbox, 0).findViewById(R.id.MessageRow_Button_Remove).performClick();
		// Waits until the store marks Cid's message removed by its receiver.
		await(() -> TestHost.store().messages.stream().anyMatch(m -> m.from == cid.userNo && m.removedByReceiver));
		assertEquals(1, list(inbox).getCount());
		assertEquals("from Ann", text(row(inbox, 0), R.id.MessageRow_TextView_Message));
		// Ann's conversation must stay untouched in the store.
		assertTrue(TestHost.store().messages.stream().noneMatch(m -> m.from == ann.userNo && m.removedByReceiver));
	}

	@Test
	public void anEmptyInboxShowsNoRowsAndNoAlert() throws Exception {
		// Takes the i hit count before opening, because other tests have already hit i.
		int pages = TestHost.backend().hits.getOrDefault("i", 0);
		Activity inbox = open(user("Eve"), 0).get();
		// An empty first page makes exactly one i request and asks for no further page.
		assertEquals(pages + 1, (int) TestHost.backend().hits.get("i"));
		assertEquals(0, list(inbox).getCount());
		// No notification id 1 is posted when there is nothing new.
		assertNull(shadowOf(inbox.getSystemService(NotificationManager.class)).getNotification(1));
	}
}
