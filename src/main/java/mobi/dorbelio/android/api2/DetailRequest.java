/*
 * Builds the request pair. getKey names the wrapper object, and getValue holds id, type and the
 * device id read once in the constructor. Set id and type before calling getValue.
 */
package mobi.dorbelio.android.api2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.dorbelio.android.common.util.DimenUtil;

/**
 * Body of a detail or stats request: {"request": {"id": ..., "type": ..., "deviceId": ...}}.
 */
public class DetailRequest {
	public String id;
	public String type;
	private final String deviceId;

	public DetailRequest(Context context) {
		deviceId = DimenUtil.getDeviceId(context);
	}

	public String getKey() {
		return "request";
	}

	public JSONObject getValue() throws JSONException {
		// JSONObject.put with a null value removes the key, so an unset id or type is left out of
		// the object.
		return new JSONObject().put("id", id).put("type", type).put("deviceId", deviceId);
	}
}
