/*
 * Runs once off the UI thread. It picks the best last-known fix across the enabled providers and
 * hands it to the manager to store. It then posts the stored coordinates together with the login
 * kept in preferences. Any failure, including a missing network, is only logged and not retried.
 */
package mobi.dorbelio.android.classes;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.project.common.tool.Loger;

/**
 * Stores the best last-known fix of the providers and sends the stored location to the backend
 * (m=sl), so that distances and "online" there follow the user.
 */
class LocationUploadThread extends Thread {
	final LocationServiceManager manager;

	LocationUploadThread(LocationServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			// Created here if it is not set yet. The shared field is then reused by the timer task
			// that removes updates.
			if (this.manager.locationManager == null) {
				this.manager.locationManager = (LocationManager) this.manager.activity.getSystemService(android.content.Context.LOCATION_SERVICE);
			}
			Location best = null;
			// getProviders(true) lists only the enabled providers. getLastKnownLocation can return
			// null for one of them, and that null is passed on as is.
			for (String provider : this.manager.locationManager.getProviders(true)) {
				best = this.manager.getBetterLocation(this.manager.locationManager.getLastKnownLocation(provider), best);
			}
			// best is still null when no enabled provider has a last fix.
			this.manager.updateLocation(best);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.manager.activity.getBaseContext());
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("m", "sl"));
			nameValuePairs.add(new BasicNameValuePair("userNo", prefs.getInt("UserNo", 0) + ""));
			nameValuePairs.add(new BasicNameValuePair("email", DorbelioSharedPreferences.getString(this.manager.activity.getBaseContext(), "Email", "")));
			nameValuePairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(this.manager.activity.getBaseContext(), "Password", "")));
			// Sends the stored coordinates rather than best, so the last saved position goes out
			// even when no fix was found now. When nothing was ever saved, 0.0 is sent.
			nameValuePairs.add(new BasicNameValuePair("lat", prefs.getFloat("Latitude", 0.0f) + ""));
			nameValuePairs.add(new BasicNameValuePair("lng", prefs.getFloat("Longitude", 0.0f) + ""));

			HttpPost httppost = new HttpPost(Constants.backendUrl("https://www.app.example/j"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// The reply body is consumed only to release the connection; its content is ignored.
			new DefaultHttpClient().execute(httppost).getEntity().consumeContent();
		} catch (Exception e) {
			Loger.Print(e);
		}
	}
}
