package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import mobi.dorbelio.androidc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.BackendStore;

/** J18-J20, J31, J32: a member's profile, acts on the member, the full picture, text and picture messages. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
	private Backend backend;
	private BackendStore.User me;
	private BackendStore.User other;

	@Before
	public void setUp() {
		backend = TestHost.backend();
		long n = System.nanoTime();
		me = TestHost.user("me" + n + "@a.example", "secret1", "firstName", "Mia", "age", "30");
		other = TestHost.user("other" + n + "@a.example", "secret2", "firstName", "Otto", "lastName", "Berg", "age", "34",
				"profileText", "Likes long walks", "locationText", "Berlin");
		TestHost.signIn(RuntimeEnvironment.getApplication(), me);
	}

	@Test
	public void textTypedInComposeIsStoredForTheReceiver() {
		ComposeMessageActivity activity = Robolectric.buildActivity(ComposeMessageActivity.class,
				new Intent().putExtra("UserNoTo", other.userNo)).setup().get();
		((EditText) activity.findViewById(R.id.composemessage_edittext_messagebox)).setText("Hello Otto");
		activity.findViewById(R.id.composemessage_button_send).performClick();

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
		int sent = hits("st");
		activity.findViewById(R.id.composemessage_button_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.alert_Title_InvalidMessage), shadowOf(dialog).getTitle().toString());
		assertEquals(sent, hits("st"));
	}

	private BackendStore.Message last() {
		return backend.store.messages.get(backend.store.messages.size() - 1);
	}

	private int hits(String code) {
		Integer count = backend.hits.get(code);
		return count == null ? 0 : count;
	}

	/** Runs the main looper until {@code done}, for at most 10 s. */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}
}
