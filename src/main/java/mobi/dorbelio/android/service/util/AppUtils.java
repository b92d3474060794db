/*
 * Static helpers for downloads and images: fetching and decoding bitmaps, putting them in
 * ImageLoader's cache, finding and deleting files in the public download folder, building a view
 * intent for a file, and reading the device's last known position. AppUtils itself holds no state.
 */
package mobi.dorbelio.android.service.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import org.project.common.tool.Networks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import mobi.dorbelio.android.database.ImageLoader;

/**
 * File, bitmap and location helpers of the database package's downloader.
 */
public class AppUtils {

	/**
	 * Returns null when the stream does not decode to an image; the finally closes the stream
	 * either way.
	 */
	public static Bitmap loadBitmap(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** Keeps the bitmap in ImageLoader.bitmapCache under the list position. */
	public static void cacheBitmap(int position, Bitmap bitmap) {
		ImageLoader.bitmapCache.put(position, bitmap);
	}

	/** The public download folder; every type but 11111 (NetworkUtils.internalDir) goes there. */
	public static String getDownloadPath(int type) {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
	}

	public static File getDownloadDir(int type) {
		return new File(getDownloadPath(type));
	}

	public static void removeDownload(String fileName, Context context, int type) {
		new File(getDownloadDir(type), fileName).delete();
	}

	/** A finished download is a non-empty file at its final path. */
	public static boolean verifyDownload(Context context, String path) {
		File file = new File(path);
		return file.isFile() && file.length() > 0;
	}

	public static Intent createOpenIntent(Context context, File file) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		// Needed when the intent is started from a context that is not an activity, such as a
		// service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void downloadFile(String url, String path) throws IOException {
		// The partial path is the final path plus the one-character suffix, so "a.apk" pairs with
		// "a.apk~"; a false result becomes an IOException.
		if (!Networks.downloadFile(url, path, path + Constants2.PARTIAL_SUFFIX)) {
			throw new IOException("Download failed: " + url);
		}
	}

	public static double getLatitude(Context context) {
		Location location = lastLocation(context);
		// 0 when no enabled provider has a fix; each getter asks the providers again.
		return location == null ? 0 : location.getLatitude();
	}

	public static double getLongitude(Context context) {
		Location location = lastLocation(context);
		return location == null ? 0 : location.getLongitude();
	}

	private static Location lastLocation(Context context) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Providers are tried in the order returned, and the first with a last known fix wins;
			// none is asked for a new fix.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
}
