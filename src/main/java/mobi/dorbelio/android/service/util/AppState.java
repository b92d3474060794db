package mobi.dorbelio.android.service.util;

import android.net.Uri;

public class AppState {

	/**
	 * The last path segment of the URL, without its query: "http://host/a/app.apk?x=1" gives
	 * "app.apk".
	 */
	public static String fileNameFromUrl(String url) {
		return Uri.parse(url).getLastPathSegment();
	}
}
