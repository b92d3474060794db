package mobi.dorbelio.android.classes;

import java.util.TimerTask;

/**
 * Ends the location updates that getLocation started, once its time is up.
 */
class LocationTimerTask extends TimerTask {
	final LocationServiceManager manager;

	LocationTimerTask(LocationServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		this.manager.locationManager.removeUpdates(this.manager.locationListener);
	}
}
