/*
 * Stand-in for the backend's rating requests (MatchFinderActivity and PictureMatchActivity with
 * their tasks), answered from the BackendStore: m=up with match=YES the next member to rate, pm the
 * next picture to rate, sp a vote on a picture. The vote on a member (sm) is BackendMembers'. Vote
 * types as the app sends them: sm 0 not interested, 1 skip, 2 interested; sp 0 interested, 2 not
 * interested.
 */
package stubs;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class BackendMatches {
	private static final int PICTURE_INTERESTED = 0;

	private BackendMatches() {
	}

	static void register(Backend backend) {
		backend.on("up", BackendMatches::next);
		backend.on("pm", BackendMatches::nextPicture);
		backend.on("sp", BackendMatches::votePicture);
	}

	/**
	 * match=YES: the first member the user has not rated who fits the filters sent (100 with the
	 * member's keys), else 102. Other up requests go to the profile handler.
	 */
	static String next(BackendRequest request) {
		if (!"YES".equals(request.param("match"))) {
			return null;
		}
		for (BackendStore.User member : request.store.users.values()) {
			if (member != request.user && find(request.store.votes, request.user.userNo, member.userNo, 0) == null
					&& fits(request, member)) {
				return reply(request, member);
			}
		}
		return Backend.json("code", "102");
	}

	/** Age, height and weight (in the unit of isMetric, 0 = no bound), excluded ethnicities and scene (0 = all). */
	private static boolean fits(BackendRequest request, BackendStore.User member) {
		if (!"YES".equals(request.param("isFilterActive"))) {
			return true;
		}
		boolean metric = "YES".equals(request.param("isMetric"));
		int scene = request.intParam("scene");
		List<String> excluded = Arrays.asList(request.param("ethnicity").split(","));
		return within(member, "age", request.intParam("minAge"), request.intParam("maxAge"))
				&& within(member, metric ? "heightInCm" : "heightInInch", request.intParam("minHeight"), request.intParam("maxHeight"))
				&& within(member, metric ? "weightInKg" : "weightInLb", request.intParam("minWeight"), request.intParam("maxWeight"))
				&& !excluded.contains("" + member.number("ethnicity")) && (scene == 0 || ("" + scene).equals(member.get("scene")));
	}

	private static boolean within(BackendStore.User member, String field, int min, int max) {
		int value = member.number(field);
		return (min == 0 || value >= min) && (max == 0 || value <= max);
	}

	private static String reply(BackendRequest request, BackendStore.User member) {
		Map<String, Object> reply = BackendMembers.memberKeys(request, member);
		reply.put("code", "100");
		return Backend.json(reply);
	}

	/**
	 * The next public picture of another member that the user has not rated, after the one served
	 * last (wrapping round; 100 and pictureNo), else 102.
	 */
	static String nextPicture(BackendRequest request) {
		int first = 0;
		int next = 0;
		boolean passed = false;
		for (BackendStore.User member : request.store.users.values()) {
			for (int slot = 1; member != request.user && slot <= 3; slot++) {
				int pictureNo = member.number("publicPicture" + slot);
				if (pictureNo > 0 && find(request.store.pictureVotes, request.user.userNo, member.userNo, pictureNo) == null) {
					first = first == 0 ? pictureNo : first;
					next = next == 0 && passed ? pictureNo : next;
				}
				passed |= pictureNo > 0 && pictureNo == request.user.lastPictureServed;
			}
		}
		request.user.lastPictureServed = next > 0 ? next : first;
		return first == 0 ? Backend.json("code", "102") : Backend.json("code", "100", "pictureNo", "" + request.user.lastPictureServed);
	}

	/**
	 * Keeps the user's vote on pictureNo; 101 when it is interested and the picture's owner was
	 * interested in a picture of the user's.
	 */
	static String votePicture(BackendRequest request) {
		int pictureNo = request.intParam("pictureNo");
		BackendStore.User owner = null;
		for (BackendStore.User member : request.store.users.values()) {
			for (int slot = 1; slot <= 3; slot++) {
				if (pictureNo > 0 && member.number("publicPicture" + slot) == pictureNo) {
					owner = member;
				}
			}
		}
		if (owner == null) {
			return Backend.json("code", "404");
		}
		int type = request.intParam("type");
		keep(request.store.pictureVotes, new BackendStore.Record(request.user.userNo, owner.userNo, pictureNo, type));
		boolean back = false;
		for (BackendStore.Record record : request.store.pictureVotes) {
			back |= record.from == owner.userNo && record.to == request.user.userNo && record.value == PICTURE_INTERESTED;
		}
		return Backend.json("code", type == PICTURE_INTERESTED && back ? "101" : "100");
	}

	/** Adds the record in place of an earlier one of the same member on the same member and picture. */
	private static void keep(List<BackendStore.Record> records, BackendStore.Record record) {
		BackendStore.Record old = find(records, record.from, record.to, record.pictureNo);
		if (old != null) {
			records.remove(old);
		}
		records.add(record);
	}

	private static BackendStore.Record find(List<BackendStore.Record> records, int from, int to, int pictureNo) {
		for (BackendStore.Record record : records) {
			if (record.from == from && record.to == to && record.pictureNo == pictureNo) {
				return record;
			}
		}
		return null;
	}

}
