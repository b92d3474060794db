/*
 * Stand-in for the backend's member requests (MemberLoadTask, PictureLockTask, MatchCheckTask,
 * PictureViewActivity$ReportUserTask, ComposeMessageActivity$MessageSendingTask, ImageUploadThread),
 * answered from the BackendStore: m=up a member's profile (and a view of it), af favorite, b block,
 * r report, rd report with a reason, ul/lp unlock/lock one's private pictures to a member, sm
 * interested (101 when both are), st a text message, multipart mode=si a picture message.
 */
package stubs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BackendMembers {
	/** Profile fields the profile reply sends as numbers in strings ("0" when unset). */
	private static final String[] NUMBERS = { "age", "heightInInch", "heightInCm", "weightInLb", "weightInKg", "ethnicity",
			"publicPicture1", "publicPicture2", "publicPicture3" };
	private static final String[] TEXTS = { "firstName", "lastName", "profileText", "activities", "interests", "music",
			"movies", "books" };
	/** sm: the type that says interested (0 not interested, 1 skip). */
	private static final int INTERESTED = 2;

	private BackendMembers() {
	}

	static void register(Backend backend) {
		backend.on("up", BackendMembers::profile);
		backend.on("af", request -> act(request, request.store.favorites, 0, true));
		backend.on("b", request -> act(request, request.store.blocks, 0, true));
		backend.on("r", request -> act(request, request.store.reports, 0, false));
		backend.on("rd", request -> act(request, request.store.reports, request.intParam("reason"), false));
		backend.on("ul", request -> act(request, request.store.unlocks, 0, true));
		backend.on("lp", BackendMembers::lock);
		backend.on("sm", BackendMembers::interested);
		backend.on("st", BackendMembers::text);
		backend.on("si", BackendMembers::picture);
	}

	/**
	 * The profile of targetUserNo as MemberLoadTask reads it; a viewer sees the target's private
	 * pictures only when the target unlocked them to the viewer. Records the view, unless the viewer
	 * hides "viewed by" (dv). The match
	 * finder's request (match=YES) is left to its own handler.
	 */
	static String profile(BackendRequest request) {
		if ("YES".equals(request.param("match"))) {
			return null;
		}
		BackendStore.User target = request.store.user(request.intParam("targetUserNo"));
		if (target == null) {
			return Backend.json("code", "404");
		}
		if (target != request.user && !request.user.disableViewedBy) {
			BackendStore.Record view = find(request.store.views, request.user.userNo, target.userNo);
			if (view == null) {
				request.store.views.add(new BackendStore.Record(request.user.userNo, target.userNo, 0, 0));
			} else {
				view.date = System.currentTimeMillis();
			}
		}
		return Backend.json(memberKeys(request, target));
	}

	/**
	 * A member's profile under the keys MemberLoadTask and the match finder read, as the user sees
	 * it: the private pictures only when the member unlocked them to the user.
	 */
	static Map<String, Object> memberKeys(BackendRequest request, BackendStore.User target) {
		boolean unlockedToViewer = target == request.user || find(request.store.unlocks, target.userNo, request.user.userNo) != null;
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("userNo", "" + target.userNo);
		for (String field : TEXTS) {
			reply.put(field, target.get(field));
		}
		for (String field : NUMBERS) {
			reply.put(field, number(target.get(field)));
		}
		reply.put("privatePicture1", unlockedToViewer ? number(target.get("privatePicture1")) : "0");
		reply.put("privatePicture2", unlockedToViewer ? number(target.get("privatePicture2")) : "0");
		reply.put("location", target.get("locationText"));
		reply.put("isPrivatePictureUnlocked", find(request.store.unlocks, request.user.userNo, target.userNo) != null ? "1" : "0");
		reply.put("lat", target.lat);
		reply.put("lng", target.lng);
		reply.put("lastLoginDate", BackendStore.gmt(target.lastSeen == 0 ? target.created : target.lastSeen));
		return reply;
	}

	/** Keeps the user's act towards targetUserNo; {@code once}: not again when it is kept already. */
	private static String act(BackendRequest request, List<BackendStore.Record> records, int value, boolean once) {
		int target = request.intParam("targetUserNo");
		if (request.store.user(target) == null) {
			return Backend.json("code", "404");
		}
		if (!once || find(records, request.user.userNo, target) == null) {
			records.add(new BackendStore.Record(request.user.userNo, target, 0, value));
		}
		return Backend.json("code", "100");
	}

	/** Takes back the user's unlock of private pictures to targetUserNo. */
	private static String lock(BackendRequest request) {
		BackendStore.Record unlock = find(request.store.unlocks, request.user.userNo, request.intParam("targetUserNo"));
		if (unlock != null) {
			request.store.unlocks.remove(unlock);
		}
		return Backend.json("code", "100");
	}

	/** Keeps the vote (type) on targetUserNo; 101 when both voted interested, else 100. */
	private static String interested(BackendRequest request) {
		int target = request.intParam("targetUserNo");
		if (request.store.user(target) == null) {
			return Backend.json("code", "404");
		}
		BackendStore.Record old = find(request.store.votes, request.user.userNo, target);
		if (old != null) {
			request.store.votes.remove(old);
		}
		int type = request.intParam("type");
		request.store.votes.add(new BackendStore.Record(request.user.userNo, target, 0, type));
		BackendStore.Record back = find(request.store.votes, target, request.user.userNo);
		boolean match = type == INTERESTED && back != null && back.value == INTERESTED;
		return Backend.json("code", match ? "101" : "100");
	}

	/** A text message to userNoTo. */
	private static String text(BackendRequest request) {
		int to = request.intParam("userNoTo");
		if (request.store.user(to) == null || request.param("message").isEmpty()) {
			return Backend.json("code", "404");
		}
		request.store.addMessage(request.user.userNo, to, request.param("message"), 0);
		return Backend.json("code", "100");
	}

	/** A picture message to userNoTo: the uploadFile part becomes a stored picture. */
	private static String picture(BackendRequest request) {
		int to = request.intParam("userNoTo");
		byte[] data = request.files.get("uploadFile");
		if (request.store.user(to) == null || data == null || data.length == 0) {
			return Backend.json("code", "404");
		}
		BackendStore.Picture picture = request.store.addPicture(request.user.userNo, data);
		request.store.addMessage(request.user.userNo, to, "", picture.pictureNo);
		return Backend.json("code", "100");
	}

	private static BackendStore.Record find(List<BackendStore.Record> records, int from, int to) {
		for (BackendStore.Record record : records) {
			if (record.from == from && record.to == to) {
				return record;
			}
		}
		return null;
	}

	private static String number(String value) {
		return value.isEmpty() ? "0" : value;
	}
}
