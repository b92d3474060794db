package mobi.dorbelio.android;

/**
 * Holds the app's own permission name in the nested class permission.
 */
public final class Manifest {
	public static final class permission {
		/**
		 * The value starts with the package name, so it has to change along with it.
		 */
		public static final String C2D_MESSAGE = "mobi.dorbelio.android.permission.C2D_MESSAGE";
	}
}
