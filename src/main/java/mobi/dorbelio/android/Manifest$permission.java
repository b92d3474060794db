package mobi.dorbelio.android;

public final class Manifest$permission {
	/**
	 * The value starts with the package name, so it has to change along with it.
	 */
	public static final String C2D_MESSAGE = "mobi.dorbelio.android.permission.C2D_MESSAGE";
}
