/*
 * The launch activity. It stores the app's version name, starts the device identifier sync and
 * handles push registration, then opens the login screen. If a location provider is available, it
 * requests a location and finishes. Otherwise it stays open and shows a location alert. It also
 * records a conversion ping and an app activation, and runs an analytics session from onStart to
 * onStop.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.ads.conversiontracking.GoogleConversionPing;
import com.google.android.gcm.GCMRegistrar;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.LocationServiceManager;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;

import org.OpenUDID.OpenUDID_manager;
import org.project.common.tool.Loger;

public class Main extends Activity {
	protected Location cLocation = null;
	protected LocationManager locationManager = null;
	protected String provider = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		new Utilities(this);

		setContentView(R.layout.locating);

		// Get the version name of the client and store it on memory.
		try {

			// The version name is later sent as client_version by the login request. "---" marks a
			// package lookup failure.
			Constants.ClientVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Constants.ClientVersion = "---";
		}

		// Starts the identifier sync that LoginActivity's task polls until it is done, before
		// posting.
		OpenUDID_manager.sync(this);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		/********************* Register Push Notification Device Section *********************/
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regId = GCMRegistrar.getRegistrationId(this);
			// An empty id means no registration yet, so registration is requested. An existing id
			// is saved as device_token, which the login request sends.
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("device_token", regId);
				editor.commit();
			}
		} catch (Exception ex) {
			// A failed device or manifest check is only logged, so startup goes on without a push
			// token.
			Loger.Print(ex);
		}
		/********************* Register Push Notification Section *********************/

		Intent openLoginLayout = new Intent(Main.this, LoginActivity.class);
		openLoginLayout.putExtra("EID", 0);
		// The login screen starts before the location check, so it opens even when no provider is
		// available.
		startActivity(openLoginLayout);

		// Request the location when a provider is available
		LocationServiceManager locManager = LocationServiceManager.getInstance(Main.this);

		if (locManager.isLocationProviderAvailable()) {
			locManager.getLocation();
			// Finishing after the request leaves the login screen as the visible activity.
			this.finish();
		} else {
			AlertMessageFactory.displayAlert(Main.this, AlertMessageType.LocationCouldntBeenDetermined, true);
		}

		GoogleConversionPing.recordConversionPing(getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0", false);
		AppEventsLogger.activateApp(getApplicationContext(), getString(R.string.facebook_app_id));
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
