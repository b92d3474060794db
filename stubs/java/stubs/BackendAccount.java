/*
 * Stand-in for the backend's Account-tab requests (AccountActivity$ASyncRequestTask,
 * LDWebViewActivity from OpenInsightClickListener): m=dv keeps whether the user hides "viewed by",
 * and the insight page (POST /j/insight) shows a member's counts from the BackendStore.
 */
package stubs;

final class BackendAccount {
	private BackendAccount() {
	}

	static void register(Backend backend) {
		backend.on("dv", BackendAccount::disableViewedBy);
		backend.onPath("/j/insight", BackendAccount::insight);
	}

	/** disableViewedBy YES hides the user from the "viewed by" lists, NO shows the user again: 100. */
	static String disableViewedBy(BackendRequest request) {
		request.user.disableViewedBy = "YES".equals(request.param("disableViewedBy"));
		return Backend.json("code", "100");
	}

	/** A page of targetUserNo's views, favorites and ratings (member and picture votes); 402 for unknown credentials. */
	static String insight(BackendRequest request) {
		if (request.user == null) {
			return Backend.DENIED;
		}
		BackendStore.User target = request.store.user(request.intParam("targetUserNo"));
		if (target == null) {
			return Backend.json("code", "404");
		}
		int ratings = count(request.store.votes, target.userNo) + count(request.store.pictureVotes, target.userNo);
		return "<html><head><meta charset=\"utf-8\"><title>Insight</title></head><body><h1>Insight</h1>"
				+ "<p>Views: " + count(request.store.views, target.userNo) + "</p>"
				+ "<p>Favorites: " + count(request.store.favorites, target.userNo) + "</p>"
				+ "<p>Ratings: " + ratings + "</p></body></html>";
	}

	private static int count(Iterable<BackendStore.Record> records, int to) {
		int count = 0;
		for (BackendStore.Record record : records) {
			if (record.to == to) {
				count++;
			}
		}
		return count;
	}
}
