/*
 * Stand-in for the geocoding web service that org.project.common.tool.Locations asks
 * (GET /geocode/json?address=...), answering in that service's JSON from the places of the
 * store's users: a user whose profile field "locationText" (the place the app keeps) names the
 * address gives its lat/lng.
 * The app reaches it through the system property dorbelio.geocoder.
 */
package stubs;

final class BackendPlaces {
	private BackendPlaces() {
	}

	static void register(Backend backend) {
		backend.onPath("/geocode/json", BackendPlaces::geocode);
	}

	/** OK with the first user's place whose location is the address, else ZERO_RESULTS. */
	static String geocode(BackendRequest request) {
		String address = request.param("address").trim();
		for (BackendStore.User user : request.store.users.values()) {
			if (!address.isEmpty() && user.get("locationText").trim().equalsIgnoreCase(address)) {
				String location = Backend.json("lat", user.lat, "lng", user.lng);
				return "{\"status\":\"OK\",\"results\":[{\"formatted_address\":" + Backend.quote(user.get("locationText"))
						+ ",\"geometry\":{\"location\":" + location + "}}]}";
			}
		}
		return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
	}
}
