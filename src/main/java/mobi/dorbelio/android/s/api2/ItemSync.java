package mobi.dorbelio.android.s.api2;

import android.content.Context;

import mobi.dorbelio.android.api2.ApiOwner;
import mobi.dorbelio.android.api2.DeviceInfo;

/**
 * Sends the offer statuses stored so far (see ApiOwner) with the host app's version.
 */
public class ItemSync {
    /** The platform number the stats carry for Android. */
    private static final int PLATFORM = 1;

    public void sync(Context context) {
        ApiOwner.getInstance().sendStats(context, new DeviceInfo(context).versionCode, PLATFORM);
    }
}
