package mobi.dorbelio.android.service;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Told the phase of each item's download: 1 started, 2 done. No report address is known, so
 * it keeps the latest phase per item for the host to read.
 */
public class Dispatcher {

	private static Dispatcher instance;

	public final Map<Integer, Integer> phases = new ConcurrentHashMap<Integer, Integer>();

	public static synchronized Dispatcher getInstance() {
		if (instance == null) {
			instance = new Dispatcher();
		}
		return instance;
	}

	public void dispatch(Context context, int itemId, int phase) {
		phases.put(itemId, phase);
	}
}
