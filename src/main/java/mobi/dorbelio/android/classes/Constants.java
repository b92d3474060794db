package mobi.dorbelio.android.classes;

/**
 * State shared by the screens, and the addresses of the backend and the picture host.
 */
public class Constants {
	/** The app's version name, sent with the login and the sign-up. */
	public static String ClientVersion = "---";
	/** Set when the app returns from the background, so a locked app asks for its password. */
	public static boolean askPassword = false;
	/** Set when a screen of the app is opened from inside it, so the password is not asked. */
	public static boolean hasLaunchedActivity = false;
	/** Set when the member shown was blocked, so the lists that hold the member reload. */
	public static boolean blockedUser = false;
	/** Set by the filter, scene, place and block screens, so the member list reloads. */
	public static boolean configChanged = false;
	/** The point picked on the map (degrees), for the global member list. */
	public static float UserSpecifiedLat = 0;
	public static float UserSpecifiedLng = 0;

	/**
	 * The backend's address (the path /j). The system property dorbelio.backend points every
	 * request at another backend; without it each request goes to the address it names.
	 */
	public static String backendUrl(String given) {
		return System.getProperty("dorbelio.backend", given);
	}

	/** The host that serves the pictures; the system property dorbelio.pictures points it elsewhere. */
	public static String pictureUrl() {
		return System.getProperty("dorbelio.pictures", "http://s.images.example/");
	}

	/** The backend's insight page of a member. */
	public static final String INSIGHT_URL = backendUrl("https://www.app.example/j") + "/insight";
}
