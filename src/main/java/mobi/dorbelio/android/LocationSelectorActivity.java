/*
 * Shows a map for choosing a location. The map is centred at a fixed zoom on the latitude and
 * longitude stored in the default shared preferences. The search and done buttons get listeners
 * that are handed this activity. If any setup step throws, it logs the error, shows a toast and
 * closes. An analytics session runs from onStart to onStop.
 */
package mobi.dorbelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import mobi.dorbelio.androidc.R;

import org.project.common.tool.Loger;

@SuppressLint("NewApi")
public class LocationSelectorActivity extends MapActivity {
	protected MapView mapView;
	protected MapController mapController;
	protected ImageButton searchButton = null;
	protected ImageButton doneButton = null;
	protected EditText address_bar = null;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Throws when the device lacks the Google Maps library, which ends in the error toast below
			Class.forName("com.google.android.maps.MapView");

			setContentView(R.layout.location_selector);

			mapView = (MapView) findViewById(R.id.map_view);
			mapView.setBuiltInZoomControls(true);

			// Center the map on the stored location
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// Both default to 0.0 when nothing is stored, which centres the map at latitude 0,
			// longitude 0.
			float current_Latitude = pref.getFloat("Latitude", (float) 0.0);
			float current_Longitude = pref.getFloat("Longitude", (float) 0.0);

			mapController = mapView.getController();
			mapController.setZoom(12); // Fixed Zoom Level

			// GeoPoint takes whole microdegrees, so 48.85 becomes 48850000. The int cast drops any
			// fraction beyond six decimals.
			mapController.setCenter(new GeoPoint((int) (current_Latitude * 1E6), (int) (current_Longitude * 1E6)));

			address_bar = (EditText) findViewById(R.id.location_selector_address_bar);

			// Search button
			searchButton = (ImageButton) findViewById(R.id.location_selector_search_button);
			// The listeners get this activity, whose protected fields hold the map and the address
			// bar.
			searchButton.setOnClickListener(new SearchLocationClickListener(this));

			doneButton = (ImageButton) findViewById(R.id.location_selector_done_button);
			doneButton.setOnClickListener(new SaveLocationClickListener(this));
		} catch (Exception e) {
			Loger.Print(e);
			Toast.makeText(getApplicationContext(), R.string.toast_no_google_map, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
