/*
 * Stand-in for the backend's account requests (LoginActivity$LoginValidationTask,
 * ProfileBasicActivity$SignUpRequestTask): m=l logs in, m=ep3 with userNo 0 signs a new user up
 * and with the user's userNo saves the edited profile, all against the BackendStore.
 */
package stubs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class BackendAccounts {
	/** Fields of the ep3 form that are no profile fields. */
	private static final Set<String> NOT_PROFILE = new HashSet<String>(Arrays.asList("m", "userNo", "email", "password",
			"oldEmail", "oldPassword", "lat", "lng", "clientVersion", "deviceId"));

	private BackendAccounts() {
	}

	static void register(Backend backend) {
		backend.onOpen("l", BackendAccounts::login);
		backend.onOpen("ep3", BackendAccounts::editProfile);
	}

	/** 100 with userNo, proExpireDate (GMT) and disableViewedBy ("1" hidden); 402 for unknown credentials. */
	static String login(BackendRequest request) {
		BackendStore.User user = request.store.login(request.param("email"), request.param("password"));
		if (user == null) {
			return Backend.json("code", "402");
		}
		user.lastSeen = System.currentTimeMillis();
		setPlace(user, request.params);
		return Backend.json("code", "100", "userNo", user.userNo, "proExpireDate", BackendStore.gmt(user.proExpireDate),
				"disableViewedBy", user.disableViewedBy ? "1" : "0");
	}

	/**
	 * userNo 0: a new user (103 with the userNo, 403 when the email is taken). Else the user whose
	 * stored credentials the app sends as oldEmail/oldPassword saves the form, new email and
	 * password included (100; 403 when the new email is another's, 402 for unknown credentials).
	 */
	static String editProfile(BackendRequest request) {
		int userNo = request.intParam("userNo");
		if (userNo == 0) {
			BackendStore.User user = signUp(request.store, request.params);
			return user == null ? Backend.json("code", "403") : Backend.json("code", "103", "userNo", user.userNo);
		}
		BackendStore.User user = request.store.check(userNo, request.param("oldEmail"), request.param("oldPassword"));
		if (user == null) {
			return Backend.json("code", "402");
		}
		BackendStore.User owner = request.store.byEmail(request.param("email"));
		if (owner != null && owner != user) {
			return Backend.json("code", "403", "userNo", userNo);
		}
		if (!request.param("email").isEmpty()) {
			user.email = request.param("email");
		}
		if (!request.param("password").isEmpty()) {
			user.password = request.param("password");
		}
		update(user, request.params);
		return Backend.json("code", "100", "userNo", userNo);
	}

	/** A user made from the sign-up form's fields; null when the email is empty or taken. */
	static BackendStore.User signUp(BackendStore store, Map<String, String> form) {
		BackendStore.User user = store.addUser(form.get("email"), form.containsKey("password") ? form.get("password") : "");
		if (user != null) {
			update(user, form);
		}
		return user;
	}

	private static void update(BackendStore.User user, Map<String, String> form) {
		for (Map.Entry<String, String> field : form.entrySet()) {
			if (!NOT_PROFILE.contains(field.getKey())) {
				user.profile.put(field.getKey(), field.getValue());
			}
		}
		setPlace(user, form);
	}

	/** Keeps the place the app sent, unless it sent none (0, 0). */
	static void setPlace(BackendStore.User user, Map<String, String> form) {
		if (form.get("lat") == null || form.get("lng") == null) {
			return;
		}
		try {
			double lat = Double.parseDouble(form.get("lat"));
			double lng = Double.parseDouble(form.get("lng"));
			if (lat != 0 || lng != 0) {
				user.lat = lat;
				user.lng = lng;
			}
		} catch (NumberFormatException e) {
			// no place sent
		}
	}
}
