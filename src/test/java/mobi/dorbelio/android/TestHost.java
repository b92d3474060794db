package mobi.dorbelio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;

import org.robolectric.Shadows;
import org.robolectric.fakes.RoboCursor;
import stubs.Backend;
import stubs.BackendStore;

/**
 * The host side of the tests, as the device and the network were for the app: one backend
 * stand-in for the run on 127.0.0.1 with the app's settings pointed at it, and the "Crypto"
 * provider registered.
 */
public final class TestHost {
	private static Backend backend;

	private TestHost() {
	}

	public static synchronized Backend backend() {
		if (backend == null) {
			backend = Backend.start(0);
			System.setProperty("dorbelio.backend", backend.url());
			System.setProperty("dorbelio.pictures", backend.pictureUrl());
			stubs.CryptoProvider.install();
		}
		return backend;
	}

	public static BackendStore store() {
		return backend().store;
	}

	/** A user made directly in the stand-in's store, with profile fields as name, value, ... */
	public static BackendStore.User user(String email, String password, String... fields) {
		BackendStore.User user = store().addUser(email, password);
		for (int i = 0; i + 1 < fields.length; i += 2) {
			user.profile.put(fields[i], fields[i + 1]);
		}
		return user;
	}

	/** Runs the main looper until {@code done}, for at most 10 s, and fails when it isn't. */
	public static void waitFor(BooleanSupplier done) {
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

	/**
	 * A picture in the device's gallery, as the gallery app hands it back: a content address whose
	 * provider answers the picture's file path in the "_data" column.
	 */
	public static Uri galleryPicture(Context context, byte[] picture) throws IOException {
		File file = File.createTempFile("gallery", ".jpg", context.getCacheDir());
		Files.write(file.toPath(), picture);
		Uri uri = Uri.parse("content://com.android.gallery3d.provider/picasa/item/" + file.getName());
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_data"));
		cursor.setResults(new Object[][] { { file.getAbsolutePath() } });
		Shadows.shadowOf(context.getContentResolver()).setCursor(uri, cursor);
		return uri;
	}

	/** A step of a test that may throw. */
	public interface Step {
		void run() throws Exception;
	}

	/** Runs {@code step} with the app's backend setting pointed at a port where nothing answers. */
	public static void withBackendDown(Step step) throws Exception {
		String url = Constants.backendUrl(null);
		System.setProperty("dorbelio.backend", "http://127.0.0.1:1/j");
		try {
			step.run();
		} finally {
			System.setProperty("dorbelio.backend", url);
		}
	}

	/** Keeps the user's credentials in the app's preferences as the login does. */
	public static void signIn(Context context, BackendStore.User user) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("UserNo", user.userNo)
				.putLong("ProExpireDate", user.proExpireDate).putBoolean("DisableViewedBy", user.disableViewedBy).commit();
		DorbelioSharedPreferences.putString(context, "Email", user.email);
		DorbelioSharedPreferences.putString(context, "Password", user.password);
	}
}
