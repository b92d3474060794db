package mobi.dorbelio.android.api2;

import android.content.Context;

import mobi.dorbelio.android.common.util.DimenUtil;

/**
 * Reports offer statuses to the server. A report is stored as "package,status" and goes out with
 * the next stats send, "report;report;versionCode,platform".
 */
public class ApiOwner {
	private static ApiOwner instance;

	public static synchronized ApiOwner getInstance() {
		if (instance == null) {
			instance = new ApiOwner();
		}
		return instance;
	}

	public synchronized void report(Context context, String packageName, int status) {
		String stored = DimenUtil.getStoredStats(context);
		DimenUtil.saveStats(context, ("".equals(stored) ? "" : stored + ";") + packageName + "," + status);
	}

	/** Sends the stored reports in the background; a failed send stores them again. */
	public void sendStats(Context context, int versionCode, int platform) {
		new SendStatsTask(this, context, versionCode, platform).execute();
	}
}
