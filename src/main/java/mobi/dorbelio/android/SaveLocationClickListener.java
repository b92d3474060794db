/*
 * Save button handler that stores the map center as the user's chosen location in Constants, flags
 * configChanged and closes LocationSelectorActivity.
 */
package mobi.dorbelio.android;

import android.view.View;

import com.google.android.maps.GeoPoint;

import mobi.dorbelio.android.classes.Constants;

class SaveLocationClickListener implements View.OnClickListener {
	final LocationSelectorActivity activity;
	SaveLocationClickListener(LocationSelectorActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		GeoPoint p = this.activity.mapView.getMapCenter();
		// Dividing by the double 1E6 turns microdegrees back into degrees, so 48856600 gives
		// 48.8566 before the float cast.
		Constants.UserSpecifiedLat = (float) (p.getLatitudeE6() / 1E6);
		Constants.UserSpecifiedLng = (float) (p.getLongitudeE6() / 1E6);

		Constants.configChanged = true;

		this.activity.finish();
	}
}
