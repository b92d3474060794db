/*
 * Gathers device location fixes and saves the chosen coordinates to the default shared
 * preferences. getInstance creates one instance per process, bound to the first activity passed
 * in. getLocation registers one shared listener with the GPS and network providers and schedules a
 * timer task for 15 seconds later. getBetterLocation chooses between two fixes, and
 * updateLocation(Location) stores a fix. updateLocation() hands the manager to a separate upload
 * thread.
 */
package mobi.dorbelio.android.classes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import java.util.Timer;

public class LocationServiceManager {
	/**
	 * The same listener object is registered with both providers, so updates from either arrive at
	 * one place.
	 */
	protected final LocationListener locationListener = new LocationChangeListener(this);
	protected LocationManager locationManager;
	protected Activity activity;
	protected static LocationServiceManager locationServiceManager = null;


	public void getLocation() {
		if (this.locationManager == null) {
			this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		}

		if (this.isLocationProviderAvailable()) {
			if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				// A zero interval and zero distance request every update the provider produces.
				this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this.locationListener);
			}

			if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, this.locationListener);
			} 

			Timer timer = new Timer();
			// The task receives this manager and runs once, 15 seconds after the providers are
			// registered.
			timer.schedule(new LocationTimerTask(this), 15000L);
		}
	}

	/**
	 * Takes a fix more than two minutes newer, rejects one more than two minutes older, and
	 * otherwise weighs accuracy against recency; a larger accuracy value means a wider error
	 * radius. Example: a new fix 30 s newer at 50 m against a current fix at 20 m gives
	 * accuracyDelta 30. It is not more accurate, so it wins only if both come from the same
	 * provider.
	 */
	protected Location getBetterLocation(Location newLocation, Location currentBestLocation) {
	    if (currentBestLocation == null) {
	        return newLocation;
	    } else if (newLocation == null) {
	        return currentBestLocation;
	    }
	 
	    final long TWO_MINUTES = 120000L;
	 
	    long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
	    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
	    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
	    boolean isNewer = timeDelta > 0;
	 
	    if (isSignificantlyNewer) {
	        return newLocation;
	    } else if (isSignificantlyOlder) {
	        return currentBestLocation;
	    }

	    int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
	    boolean isLessAccurate = accuracyDelta > 0;
	    boolean isMoreAccurate = accuracyDelta < 0;
	    boolean isSignificantlyLessAccurate = accuracyDelta > 200;
	 
	    boolean isFromSameProvider = stringsEqual(newLocation.getProvider(), currentBestLocation.getProvider());
	 
	    if (isMoreAccurate) {
	        return newLocation;
	    } else if (isNewer && !isLessAccurate) {
	        return newLocation;
	    } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	        return newLocation;
	    }
	    return currentBestLocation;
	}
	
	/**
	 * Later calls return the existing instance and ignore the activity argument.
	 */
	public static LocationServiceManager getInstance(Activity activity) {
		if (locationServiceManager == null) {
			locationServiceManager = new LocationServiceManager(activity);
		}
		
		return locationServiceManager;
	}

	public boolean isLocationProviderAvailable() {
		if (this.locationManager == null) {
			this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		}

		return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	private boolean stringsEqual(String string1, String string2) {
	    if (string1 == null) {
	        return string2 == null;
	    }
	    return string1.equals(string2);
	}

	public void updateLocation() {
		LocationUploadThread locationUploadThread = new LocationUploadThread(this);
		locationUploadThread.start();
	}

	/**
	 * Stores the coordinates as floats under Latitude and Longitude; a null fix leaves the saved
	 * values unchanged.
	 */
	protected void updateLocation(Location location) {
		if (location != null) {
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putFloat("Latitude", (float) location.getLatitude());
			editor.putFloat("Longitude", (float) location.getLongitude());
			editor.commit();
		}
	}

	private LocationServiceManager(Activity activity)
	{
		this.activity = activity;
	}
}
