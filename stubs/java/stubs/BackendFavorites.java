/*
 * Stand-in for the backend's favorites and "viewed by" requests (FavoritesActivity$LoadFavoriteTask,
 * FavoritesActivity$RemoveFavoriteTask, ViewedByActivity$CheckViewedByTask), answered from the
 * BackendStore: m=lf the favorites list (type 0 the members the user added with af, type 1 the
 * members who added the user), rf takes a favorite back, vb the members who opened the user's
 * profile (the views m=up keeps), newest first; a viewer who hides "viewed by" (dv) is left out.
 */
package stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BackendFavorites {
	private BackendFavorites() {
	}

	static void register(Backend backend) {
		backend.on("lf", BackendFavorites::favorites);
		backend.on("rf", BackendFavorites::remove);
		backend.on("vb", BackendFavorites::viewedBy);
	}

	/** Type 0: the members the user favorited; type 1: the members who favorited the user. */
	private static String favorites(BackendRequest request) {
		boolean mine = request.intParam("type") == 0;
		List<String> rows = new ArrayList<String>();
		for (BackendStore.Record favorite : request.store.favorites) {
			if ((mine ? favorite.from : favorite.to) == request.user.userNo) {
				BackendStore.User member = request.store.user(mine ? favorite.to : favorite.from);
				if (member != null) {
					rows.add(Backend.json(member(member)));
				}
			}
		}
		return Backend.jsonArray(rows);
	}

	/** Takes back the user's favorite of targetUserNo. */
	private static String remove(BackendRequest request) {
		int target = request.intParam("targetUserNo");
		for (BackendStore.Record favorite : request.store.favorites) {
			if (favorite.from == request.user.userNo && favorite.to == target) {
				request.store.favorites.remove(favorite);
			}
		}
		return Backend.json("code", "100");
	}

	/** The members who viewed the user, newest view first, each with the time of the last view. */
	private static String viewedBy(BackendRequest request) {
		List<BackendStore.Record> views = new ArrayList<BackendStore.Record>();
		for (BackendStore.Record view : request.store.views) {
			BackendStore.User viewer = request.store.user(view.from);
			if (view.to == request.user.userNo && viewer != null && !viewer.disableViewedBy) {
				views.add(view);
			}
		}
		views.sort(Comparator.comparingLong((BackendStore.Record view) -> view.date).reversed());
		List<String> rows = new ArrayList<String>();
		for (BackendStore.Record view : views) {
			Map<String, Object> row = member(request.store.user(view.from));
			row.put("lastViewedDate", BackendStore.gmt(view.date));
			rows.add(Backend.json(row));
		}
		return Backend.jsonArray(rows);
	}

	/** A member's row as the lists read it, numbers in strings ("0" when unset). */
	private static Map<String, Object> member(BackendStore.User user) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userNo", "" + user.userNo);
		row.put("firstName", user.get("firstName"));
		row.put("lastName", user.get("lastName"));
		for (String field : new String[] { "publicPicture1", "publicPicture2", "publicPicture3" }) {
			row.put(field, user.get(field).isEmpty() ? "0" : user.get(field));
		}
		return row;
	}
}
