/*
 * Each fix from any provider is compared with the best fix so far, and the winner is stored every
 * time, even when the older fix wins.
 */
package mobi.dorbelio.android.classes;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the best fix the providers report and stores it as the user's location.
 */
class LocationChangeListener implements LocationListener {
	final LocationServiceManager manager;
	/**
	 * Null until the first fix, so the first comparison receives null as its second argument.
	 */
	private Location bestLocation;

	LocationChangeListener(LocationServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.bestLocation = this.manager.getBetterLocation(location, this.bestLocation);
		this.manager.updateLocation(this.bestLocation);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
