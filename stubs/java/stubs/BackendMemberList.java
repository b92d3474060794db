/*
 * Stand-in for the backend's member list (MemberListViewActivity$LoadMemberTask, m=ml): a page of
 * the store's members after the cnt already listed, nearest first to the point sent (the user's
 * place for LOCAL and ONLINE, the point picked on the map for GLOBAL); ONLINE only those seen in
 * the last minutes; with isFilterActive=YES only those that fit the filters sent. The user, and
 * the members blocked by or blocking the user, are left out.
 */
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class BackendMemberList {
	/** Members a page. */
	static final int PAGE = 8;
	/** How long after a member's last request he still counts as online. */
	static final long ONLINE_MS = 15 * 60 * 1000L;
	/** How long a member counts as new. */
	static final long NEW_USER_MS = 7 * 24 * 3600 * 1000L;

	private BackendMemberList() {
	}

	static void register(Backend backend) {
		backend.on("ml", BackendMemberList::memberList);
	}

	/** A JSON array of members: userNo, firstName, lastName, age, publicPicture1..3, lat, lng, isOnline ("1"). */
	static String memberList(BackendRequest request) {
		final double lat = request.doubleParam("lat");
		final double lng = request.doubleParam("lng");
		long now = System.currentTimeMillis();
		List<BackendStore.User> found = new ArrayList<BackendStore.User>();
		for (BackendStore.User member : request.store.users.values()) {
			if (member != request.user && !blocked(request.store, request.user, member)
					&& (request.intParam("mode") != 1 || online(member, now)) && fits(request, member, now)) {
				found.add(member);
			}
		}
		found.sort(Comparator.comparingDouble(member -> distance(lat, lng, member.lat, member.lng)));
		List<String> page = new ArrayList<String>();
		int from = Math.max(0, request.intParam("cnt"));
		for (int i = from; i < found.size() && i < from + PAGE; i++) {
			BackendStore.User member = found.get(i);
			page.add(Backend.json("userNo", "" + member.userNo, "firstName", member.get("firstName"), "lastName",
					member.get("lastName"), "age", "" + member.number("age"), "publicPicture1", "" + member.number("publicPicture1"),
					"publicPicture2", "" + member.number("publicPicture2"), "publicPicture3", "" + member.number("publicPicture3"),
					"lat", member.lat, "lng", member.lng, "isOnline", online(member, now) ? "1" : "0"));
		}
		return Backend.jsonArray(page);
	}

	private static boolean online(BackendStore.User member, long now) {
		return member.lastSeen >= now - ONLINE_MS;
	}

	private static boolean blocked(BackendStore store, BackendStore.User user, BackendStore.User member) {
		for (BackendStore.Record block : store.blocks) {
			if ((block.from == user.userNo && block.to == member.userNo) || (block.from == member.userNo && block.to == user.userNo)) {
				return true;
			}
		}
		return false;
	}

	/** The filters of the member list, as FilterActivity and SceneSelectorActivity keep them. */
	private static boolean fits(BackendRequest request, BackendStore.User member, long now) {
		if (!"YES".equals(request.param("isFilterActive"))) {
			return true;
		}
		boolean metric = "YES".equals(request.param("isMetric"));
		int scene = request.intParam("scene");
		return (scene == 0 || member.number("scene") == scene)
				&& within(member.number("age"), request.intParam("minAge"), request.intParam("maxAge"))
				&& within(member.number(metric ? "weightInKg" : "weightInLb"), request.intParam("minWeight"), request.intParam("maxWeight"))
				&& within(member.number(metric ? "heightInCm" : "heightInInch"), request.intParam("minHeight"), request.intParam("maxHeight"))
				&& (member.get("ethnicity").isEmpty() || !Arrays.asList(request.param("ethnicity").split(",")).contains(member.get("ethnicity")))
				&& (!"YES".equals(request.param("online")) || online(member, now))
				&& (!"YES".equals(request.param("withPictures")) || member.number("publicPicture1") > 0
						|| member.number("publicPicture2") > 0 || member.number("publicPicture3") > 0)
				// The main picture is the one that shows the face.
				&& (!"YES".equals(request.param("facePics")) || member.number("publicPicture1") > 0)
				&& (!"YES".equals(request.param("newUser")) || member.created >= now - NEW_USER_MS);
	}

	/** A bound of 0 is no bound. */
	private static boolean within(int value, int min, int max) {
		return (min == 0 || value >= min) && (max == 0 || value <= max);
	}


	/** Kilometres along the earth between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
