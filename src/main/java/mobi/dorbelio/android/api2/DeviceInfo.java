package mobi.dorbelio.android.api2;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an offer request tells the server about the device. The client fills query, deviceId,
 * idValid and appVersion before each request.
 */
public class DeviceInfo {
	public String model;
	public String imei;
	/** The host app's version code. */
	public int versionCode;
	public String query;
	public String deviceId;
	public int idValid;
	public String appVersion;

	public DeviceInfo(Context context) {
		model = Build.MODEL;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// Android 10 and later give apps no IMEI.
		}
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
	}

	public JSONObject buildRequestBody() {
		JSONObject json = new JSONObject();
		try {
			json.put("model", model).put("imei", imei).put("versionCode", versionCode).put("query", query)
					.put("deviceId", deviceId).put("idValid", idValid).put("appVersion", appVersion);
		} catch (JSONException e) {
		}
		return json;
	}
}
