/*
 * Background task that turns the typed address into a map point and animates
 * LocationSelectorActivity's map to it. doInBackground runs geocodeLocation off the UI thread, and
 * onPostExecute hands the result to animateToPoint on the UI thread. A failed or empty Geocoder
 * lookup falls back to Locations.getLocation.
 */
package mobi.dorbelio.android;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.maps.GeoPoint;

import java.util.List;

import org.project.common.tool.Locations;
import org.project.common.tool.Loger;

final class GeocodeTask extends AsyncTask {
	final LocationSelectorActivity activity;
	private String address;

	public GeocodeTask(LocationSelectorActivity parent, String address1) {
		super();
		this.activity = parent;
		this.address = address1;
	}

	protected GeoPoint geocodeLocation(Integer... params) {
		Geocoder geo = new Geocoder(this.activity);
		GeoPoint point = null;
		try {
			// Only the first match is requested.
			List<Address> addresses = geo.getFromLocationName(this.address, 1);
			if (addresses != null && addresses.size() > 0) {
				Address addr = addresses.get(0);
				// GeoPoint holds microdegrees as int, so a latitude of 48.8566 becomes 48856600;
				// the cast drops anything past six decimals.
				point = new GeoPoint((int) (addr.getLatitude() * 1e6),
						(int) (addr.getLongitude() * 1e6));
			} else {
				// if Geocoder returned no results, fall back to the
				// Locations lookup
				point = Locations.getLocation(this.address);
			}
		} catch (Exception e) {
			Loger.Print(e);
			// if Geocoder threw an error, fall back to the Locations lookup
			point = Locations.getLocation(this.address);
		}
		return point;
	}

	protected void animateToPoint(GeoPoint point) {
		// A null point leaves the map where it was.
		if (point != null) {
			this.activity.mapController.animateTo(point);
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return geocodeLocation((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		animateToPoint((GeoPoint) result);
	}

}
