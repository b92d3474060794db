/*
 * Stand-in for the backend's own-profile requests (ProfileBasicActivity, ProfileAdvancedActivity and
 * the sign-up page that ProfileBasicActivity$SignUpRequestTask hands to LDWebViewActivity), answered
 * from the BackendStore: m=up the user's own profile (targetUserNo is the user; other members'
 * profiles are left to the member handler), m=ep3 from a new user (userNo 0) as the web page that
 * navigates to js-frame:createAccount-<code>-<userNo> (edits are left to BackendAccounts), m=ea the
 * advanced profile's six fields.
 */
package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

final class BackendProfiles {
	/** Profile fields the reply sends as numbers (0 when unset). */
	private static final String[] NUMBERS = { "age", "heightInInch", "heightInCm", "weightInLb", "weightInKg", "ethnicity",
			"scene" };
	private static final String[] TEXTS = { "firstName", "lastName", "profileText", "activities", "interests", "music",
			"movies", "books" };
	/** The fields m=ea keeps; locationText is sent back as location. */
	private static final String[] ADVANCED = { "locationText", "activities", "interests", "music", "movies", "books" };

	private BackendProfiles() {
	}

	static void register(Backend backend) {
		backend.on("up", BackendProfiles::ownProfile);
		backend.onOpen("ep3", BackendProfiles::signUpPage);
		backend.on("ea", BackendProfiles::advanced);
	}

	/** The user's own profile under the keys ProfileFieldsLoader and PopulateAdvancedProfileRunnable read. */
	static String ownProfile(BackendRequest request) {
		if ("YES".equals(request.param("match")) || request.intParam("targetUserNo") != request.user.userNo) {
			return null;
		}
		BackendStore.User user = request.user;
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("userNo", user.userNo);
		reply.put("email", user.email);
		for (String field : TEXTS) {
			reply.put(field, user.get(field));
		}
		for (String field : NUMBERS) {
			reply.put(field, user.number(field));
		}
		reply.put("location", user.get("locationText"));
		return Backend.json(reply);
	}

	/**
	 * userNo 0: signs the form's user up and answers with the page that hands the result to the app
	 * (103 and the new userNo; 403 and 0 when the email is empty or taken). Else null.
	 */
	static String signUpPage(BackendRequest request) {
		if (request.intParam("userNo") != 0) {
			return null;
		}
		BackendStore.User user = BackendAccounts.signUp(request.store, request.params);
		String call = "js-frame:createAccount-" + (user == null ? "403-0" : "103-" + user.userNo);
		return "<html><head><script>window.location.href = '" + call + "';</script></head><body>"
				+ (user == null ? "This email address is taken." : "Welcome!") + "</body></html>";
	}

	/** Keeps the advanced profile's fields. */
	static String advanced(BackendRequest request) {
		for (String field : ADVANCED) {
			request.user.profile.put(field, request.param(field));
		}
		return Backend.json("code", "100");
	}

}
