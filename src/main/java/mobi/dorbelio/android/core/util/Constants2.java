package mobi.dorbelio.android.core.util;

/**
 * Texts and paths of the app wall (package core.ui). APP_LIST_URL is where ActivityHelper reads
 * the list of apps; it is a setting.
 */
public class Constants2
{
	// Icons and packages of an app live in <external storage>/BASE_DIR<id>/.
	public static final String BASE_DIR = "dorbelio/wall/";
	public static final String ICON_NAME = "icon";
	public static final String ICON_EXT = ".png";
	public static final String HEADER_TEXT = "Recommended apps";
	public static final String REFRESH_MESSAGE = "Refreshing the list...";
	public static final String NETWORK_ERROR = "No network connection";
	public static final String DOWNLOAD_ERROR = "Download failed";
	public static String APP_LIST_URL = System.getProperty("mobi.dorbelio.sdk.applist", "http://apps.sdk.example/apps.json");
}
