package mobi.dorbelio.android.service;

import android.content.Context;

/**
 * Told the phase of each item's download: 1 started, 2 done. No report address is known, so
 * it reports nowhere.
 */
public class Dispatcher {

	private static Dispatcher instance;

	public static synchronized Dispatcher getInstance() {
		if (instance == null) {
			instance = new Dispatcher();
		}
		return instance;
	}

	public void dispatch(Context context, int itemId, int phase) {
	}
}
