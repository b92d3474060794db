package mobi.dorbelio.android;

import android.content.Context;
import android.preference.PreferenceManager;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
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

	/** Keeps the user's credentials in the app's preferences as the login does. */
	public static void signIn(Context context, BackendStore.User user) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("UserNo", user.userNo)
				.putLong("ProExpireDate", user.proExpireDate).putBoolean("DisableViewedBy", user.disableViewedBy).commit();
		DorbelioSharedPreferences.putString(context, "Email", user.email);
		DorbelioSharedPreferences.putString(context, "Password", user.password);
	}
}
