package mobi.dorbelio.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.File;
import java.util.zip.ZipFile;

import mobi.dorbelio.android.core.ui.ViewState;

/**
 * Network state, messages, the download folders and the intents for downloaded packages.
 */
public class DownloadUtils
{
	private static final String STATUS_PREFS = "sdk_status";
	private static final String KEY_PENDING = "pending";

	/** The active network, or null when there is none. */
	public static NetworkInfo getNetworkInfo(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** Shows text over the current activity; on the main thread. */
	public static void showText(String text)
	{
		Context context = ViewState.getActivity();
		if (context != null)
		{
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showMessage(Activity activity, String text)
	{
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public static void showNetworkError(Activity activity)
	{
		showMessage(activity, Constants2.NETWORK_ERROR);
	}

	/** A mobile network reached through a carrier WAP access point needs the carrier's proxy. */
	public static boolean isProxyRequired(Context context)
	{
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().endsWith("wap");
	}

	/** The SIM's operator name, or null without one. */
	public static String getCarrierName(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getSimOperatorName();
		return name == null || name.length() == 0 ? null : name;
	}

	/** The folder of the app with this id, which holds its icon and its package. */
	public static String getStorageDir(int storageType)
	{
		return Environment.getExternalStorageDirectory() + "/" + Constants2.BASE_DIR + storageType;
	}

	/** A downloaded package is good when it opens as an archive. */
	public static boolean verifyFile(Context context, String path)
	{
		try
		{
			new ZipFile(path).close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static void removeFile(String name, Context context, int storageType)
	{
		new File(getStorageDir(storageType), name).delete();
	}

	/** Installs the package file; newTask for a start from outside an activity. */
	public static Intent createOpenIntent(Context context, File file, boolean newTask)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		if (newTask)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/** Opens the installed package, or null when it has no launcher activity. */
	public static Intent createLaunchIntent(Context context, String packageName)
	{
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/** Queues a status report ("<id>,<status>") that was not sent, in the preferences. */
	public static void saveStatus(Context context, String status)
	{
		SharedPreferences prefs = context.getSharedPreferences(STATUS_PREFS, Context.MODE_PRIVATE);
		String pending = prefs.getString(KEY_PENDING, "");
		prefs.edit().putString(KEY_PENDING, pending.length() == 0 ? status : pending + ";" + status).commit();
	}
}
