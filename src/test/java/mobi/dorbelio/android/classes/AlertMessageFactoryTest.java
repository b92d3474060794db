/*
 * Checks that an alert raised from a worker thread still shows a dialog on the main thread. The
 * dialog must be non-cancelable and carry the wrong-password title and message. With the final
 * flag set, pressing its positive button must finish the activity.
 */
package mobi.dorbelio.android.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertMessageFactoryTest {
	@Test
	public void alertFromAWorkerThreadShowsOnTheUiThreadAndOkFinishes() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Thread worker = new Thread(() -> AlertMessageFactory.displayAlert(activity, AlertMessageType.WrongPassword, true));
		worker.start();
		// join makes sure the worker has made its call, and the idle then runs any work it posted
		// to the main looper, where the dialog is shown.
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Wrong password", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(mobi.dorbelio.androidc.R.string.alert_Message_WrongPassword), shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again runs anything the click posted before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
