package org.project.common.tool;

import com.google.android.maps.GeoPoint;

import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Locations 
{
	/**
	 * The geocoding web service asked when the device's Geocoder finds nothing; the system
	 * property dorbelio.geocoder points it elsewhere.
	 */
	public static String geocoderUrl()
	{
		return System.getProperty("dorbelio.geocoder", "http://maps.googleapis.com/maps/api/geocode/json");
	}
	
	/**
	 * Asks the geocoding service for the address; the first result's place in microdegrees, or
	 * null when the service finds nothing or can't be reached.
	 */
	public static GeoPoint getLocation(String address)
	{
		try 
		{
			URL url = new URL(geocoderUrl() + "?sensor=false&address=" + URLEncoder.encode(address, "UTF-8"));
			JSONObject reply = new JSONObject(Networks.convertStreamToString(url.openStream()));
			if (!"OK".equals(reply.optString("status")) || reply.getJSONArray("results").length() == 0)
			{
				return null;
			}
			JSONObject location = reply.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
			return new GeoPoint((int) (location.getDouble("lat") * 1E6), (int) (location.getDouble("lng") * 1E6));
		} 
		catch (Exception e) 
		{
			Loger.Print(e);
			return null;
		}
	}
}
