package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.androidc.R;

/** The settings screens: password lock, search filter, scene and place on the map. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void unlockGoesOnWithTheRightPasswordAndAlertsAWrongOne() {
		TestHost.signIn(context, TestHost.user("lock@example.com", "secret12"));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isPasswordLocked", true).commit();
		Constants.askPassword = true;
		PasswordLockActivity activity = Robolectric.buildActivity(PasswordLockActivity.class).setup().get();
		EditText password = activity.findViewById(R.id.PasswordLock_EditText_Password);

		password.setText("wrong123");
		activity.findViewById(R.id.PasswordLock_Button_Submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.alert_Title_WrongPassword), shadowOf(alert).getTitle().toString());
		assertEquals("", password.getText().toString());
		assertFalse(activity.isFinishing());
		assertTrue(Constants.askPassword);

		alert.dismiss();
		password.setText("secret12");
		activity.findViewById(R.id.PasswordLock_Button_Submit).performClick();
		assertFalse(Constants.askPassword);
		assertTrue(activity.isFinishing());
	}
}
