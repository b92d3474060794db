package mobi.dorbelio.android.service.util;

import java.io.File;

public class NetworkUtils {

	/**
	 * Folder of the type 11111 download (Constants2.INTERNAL_FILE_NAME); the host sets it, for
	 * example to context.getFilesDir(), before starting that download.
	 */
	public static File internalDir;
}
