/*
 * Checks that credentials written through the preferences wrapper are stored in a changed,
 * non-empty form yet read back exactly as written. It also checks that a value stored as plain
 * text can still be read, and that after that read it is kept in the changed form.
 */
package mobi.dorbelio.android.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CryptoProvider;

/** Credentials go through Crypts with the device's "Crypto" SHA1PRNG. */
@RunWith(RobolectricTestRunner.class)
public class DorbelioSharedPreferencesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	@Before
	public void installCrypto() {
		// Runs before each test, ahead of any put or get through the wrapper.
		CryptoProvider.install();
	}

	@Test
	public void passwordComesBackAndIsStoredEncrypted() {
		DorbelioSharedPreferences.putString(context, "Password", "secret12");
		assertEquals("secret12", DorbelioSharedPreferences.getString(context, "Password", ""));
		// Reads the raw stored value, bypassing the wrapper, to show it differs from what was
		// written.
		String stored = prefs.getString("Password", null);
		assertTrue(stored.length() > 0);
		assertNotEquals("secret12", stored);
	}

	@Test
	public void plainEmailIsReadThenStoredEncrypted() {
		// Written straight to the preferences as plain text, bypassing the wrapper.
		prefs.edit().putString("Email", "a@b.example").commit();
		assertEquals("a@b.example", DorbelioSharedPreferences.getString(context, "Email", ""));
		// The first read has replaced the plain value, and the second read shows that the
		// replacement decodes to the same address.
		assertNotEquals("a@b.example", prefs.getString("Email", null));
		assertEquals("a@b.example", DorbelioSharedPreferences.getString(context, "Email", ""));
	}
}
