package mobi.dorbelio.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * What is installed on the device (packages and launcher activities), read once by load, and the
 * titles whose download was installed.
 */
public class AppInfoCache
{
	public static List installedApps = null;
	public static List installedPackageNames = new ArrayList();
	public static List resolveInfos = new ArrayList();
	public static List completed = new ArrayList();

	public static void load(Context context)
	{
		PackageManager pm = context.getPackageManager();
		List packages = pm.getInstalledPackages(0);
		List names = new ArrayList();
		for (Object info : packages)
		{
			names.add(((PackageInfo) info).packageName);
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveInfos = pm.queryIntentActivities(launcher, 0);
		installedPackageNames = names;
		installedApps = packages;
	}

	/**
	 * The file name a URL is downloaded under: the hex MD5 of the URL.
	 */
	public static String hashName(String url)
	{
		try
		{
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8")))
			{
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		}
		catch (Exception e)
		{
			return String.valueOf(url.hashCode());
		}
	}
}
