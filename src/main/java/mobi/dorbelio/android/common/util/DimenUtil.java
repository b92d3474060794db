package mobi.dorbelio.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import mobi.dorbelio.android.api2.ApiItem;
import mobi.dorbelio.android.api2.ApiOwner;
import mobi.dorbelio.android.api2.JsonUtils;

import org.project.common.tool.Networks;

/**
 * Sizes, device facts, files and the SDK's small store (SharedPreferences): the offers fetched
 * last ("listed"), the offers whose package was downloaded ("downloaded"), a query to fetch
 * again and the stats to send.
 */
public class DimenUtil {
    private static final String PREFS = "sdk_store";
    private static final String LISTED = "listed";
    private static final String DOWNLOADED = "downloaded";

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** External storage, STORAGE_DIR, then one folder per package (or offer id). */
    public static File getFilePath(Context context, String name, String pkg) {
        return new File(Environment.getExternalStorageDirectory(), Constants2.STORAGE_DIR + "/" + pkg + "/" + name);
    }

    public static File getFile(Context context, String name, String id) {
        return getFilePath(context, name, id);
    }

    /** The package's downloaded icon, else the default icon when fallback is set, else null. */
    public static Object findIcon(Context context, String pkg, boolean fallback) {
        File file = getFilePath(context, Constants2.ICON_FILE_NAME, pkg);
        Object icon = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        return icon == null && fallback ? DrawableUtil.getBitmap(context, 5) : icon;
    }

    public static void downloadFile(String url, String path) throws IOException {
        if (!Networks.downloadFile(url, path, path + Constants2.TEMP_FILE_SUFFIX)) {
            throw new IOException("download failed: " + url);
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isDeviceIdValid(Context context, String deviceId) {
        return deviceId != null && deviceId.length() > 0 && !deviceId.matches("0+");
    }

    /** The host app's version name. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's own service that is the given class or extends it, else the class itself. */
    public static Class findServiceClass(Context context, Class type) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    Class found = Class.forName(service.name);
                    if (type.isAssignableFrom(found)) {
                        return found;
                    }
                }
            }
        } catch (Exception e) {
        }
        return type;
    }

    /** Null when the package has none; else an intent that may start from outside an activity. */
    public static Intent getLaunchIntent(Context context, String pkg, PackageManager packageManager) {
        Intent intent = packageManager.getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveQuery(Context context, String query) {
        prefs(context).edit().putString("query", query).commit();
    }

    /** The query saved by a failed fetch, which is then forgotten; null when none. */
    public static String takeSavedQuery(Context context) {
        String query = prefs(context).getString("query", null);
        prefs(context).edit().remove("query").commit();
        return query;
    }

    /** Hands over the stats stored so far ("" when none) and clears them; a failed send stores them again. */
    public static synchronized String getStoredStats(Context context) {
        String stats = prefs(context).getString("stats", "");
        prefs(context).edit().remove("stats").commit();
        return stats;
    }

    public static synchronized void saveStats(Context context, String stats) {
        prefs(context).edit().putString("stats", stats).commit();
    }

    public static void onUserPresent(Context context) {
        prefs(context).edit().putLong("present", System.currentTimeMillis()).commit();
    }

    /** Keeps the fetched offers in place of the earlier ones. */
    public static void keepItems(Context context, ApiItem[] items) {
        prefs(context).edit().putString(LISTED, JsonUtils.toJson(items)).commit();
    }

    /** Stores a downloaded offer with its status and reports that status. */
    public static synchronized void saveItem(Context context, ApiItem item) {
        ApiItem[] items = items(context, DOWNLOADED);
        ApiItem[] saved = new ApiItem[items.length + 1];
        int count = 0;
        for (ApiItem kept : items) {
            if (!kept.packageName.equals(item.packageName)) {
                saved[count++] = kept;
            }
        }
        saved[count++] = item;
        prefs(context).edit().putString(DOWNLOADED, JsonUtils.toJson(Arrays.copyOf(saved, count))).commit();
        ApiOwner.getInstance().report(context, item.packageName, item.status);
    }

    public static ApiItem findDownloadedItem(Context context, String pkg) {
        return find(items(context, DOWNLOADED), pkg, null);
    }

    public static ApiItem findListedItem(Context context, String pkg) {
        return find(items(context, LISTED), pkg, null);
    }

    /** A downloaded or listed offer whose package is at the address. */
    public static ApiItem findItemByUrl(Context context, String url) {
        ApiItem item = find(items(context, DOWNLOADED), null, url);
        return item != null ? item : find(items(context, LISTED), null, url);
    }

    /** An installed offer is no longer offered. */
    public static void onDownloadedItemInstalled(Context context, ApiItem item) {
        onListedItemInstalled(context, item);
    }

    public static synchronized void onListedItemInstalled(Context context, ApiItem item) {
        ApiItem[] items = items(context, LISTED);
        ApiItem[] kept = new ApiItem[items.length];
        int count = 0;
        for (ApiItem listed : items) {
            if (!listed.packageName.equals(item.packageName)) {
                kept[count++] = listed;
            }
        }
        keepItems(context, Arrays.copyOf(kept, count));
    }

    private static ApiItem[] items(Context context, String key) {
        String json = prefs(context).getString(key, null);
        ApiItem[] items = json == null ? null : (ApiItem[]) JsonUtils.parseArray(ApiItem.class, json);
        return items == null ? new ApiItem[0] : items;
    }

    private static ApiItem find(ApiItem[] items, String pkg, String url) {
        for (ApiItem item : items) {
            if (pkg != null ? pkg.equals(item.packageName) : url.equals(item.url)) {
                return item;
            }
        }
        return null;
    }
}
