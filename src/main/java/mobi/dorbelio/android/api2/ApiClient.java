/*
 * Sends device information to the main API endpoint and turns the replies into item arrays or a
 * single result. Each public fetch fills the shared DeviceInfo and builds the URL with buildQuery.
 * It then posts the body, encrypted with a key made by doubling Constants2.CRYPTO_KEY_PART, and
 * reads and decrypts the reply in readAll before handing the text to JsonUtils. Callers share one
 * instance obtained through getInstance.
 */
package mobi.dorbelio.android.api2;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import mobi.dorbelio.android.adapter.Utils;
import mobi.dorbelio.android.common.util.Constants2;
import org.project.common.tool.Crypts;
import mobi.dorbelio.android.common.util.DimenUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class ApiClient {
	private static ApiClient instance;
	private DeviceInfo deviceInfo;
	private Context context;
	/**
	 * Read and reset by fetchItems, so a value of zero or more goes out with the next item fetch
	 * only.
	 */
	public static int pendingId = -1;

	private ApiClient(Context context) {

		this.context = context;
		this.deviceInfo = new DeviceInfo(context);

		Log.d(Constants2.LOG_TAG, Constants2.MODEL_LABEL + ":" + deviceInfo.model);
		if (deviceInfo.versionCode != 100061) {
		}
	}	

	/**
	 * Returns the body stream of the first 2xx reply, trying the same request at most twice. A
	 * null body, no client or two failed attempts give null, and an encryption failure still
	 * posts, with an empty body.
	 */
	private InputStream post(String url, String data) {
		InputStream input = null;
		if (data == null) {
			return null;
		}

		HttpClient client = Utils.createHttpClient(context);

		if (client == null)
			return null;

		String encryptedData = "";
		try {
			encryptedData = Crypts.encrypt(Constants2.CRYPTO_KEY_PART + Constants2.CRYPTO_KEY_PART, data);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		byte[] bodyBytes = encryptedData.getBytes();

		HttpPost request = new HttpPost(url);
		if (bodyBytes != null)
			request.setEntity(new ByteArrayEntity(bodyBytes));

		HttpResponse response = null;

		for (int i = 0; i < 2; i++) {
			try {
				response = client.execute(request);
				int code = response.getStatusLine().getStatusCode();

				Log.d(Constants2.LOG_TAG, Constants2.STATUS_CODE_LABEL + ":" + code);

				// Any status whose decimal form begins with 2, such as 200 or 204, counts as
				// success; any other status falls through to the next attempt.
				if (String.valueOf(code).startsWith("2")) {
					input = getContent(response);
					break;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return input;
	}

	private InputStream getContent(HttpResponse response)
			throws IllegalStateException, IOException {

		HttpEntity entity = response.getEntity();

		return entity.getContent();
	}

	/**
	 * Joins all lines without their line breaks and decrypts the whole text with the same doubled
	 * key. Any failure while reading or decrypting yields null, and the reader and the stream are
	 * both closed afterwards.
	 */
	private String readAll(InputStream inputStream) {
		if (inputStream == null)
			return null;
		String string = null;
		StringBuilder total = new StringBuilder();

		BufferedReader r = null;
		try {
			r = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
			string = Crypts
					.decrypt(Constants2.CRYPTO_KEY_PART + Constants2.CRYPTO_KEY_PART, total.toString());
		} catch (Exception e) {
		} finally {

			if (r != null)
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return string;
	}

	/**
	 * Appends the map entries to the API URL in HashMap iteration order; two entries give
	 * API_URL?k1=v1&k2=v2. Keys and values are cast to String and are not URL-encoded.
	 */
	private String buildQuery(HashMap data) {
		StringBuffer query = null;
		String url = Constants2.API_URL;
		if (data != null) {
			for (Iterator iterator = data.keySet().iterator(); iterator
					.hasNext();) {
				String key = (String) iterator.next();
				String value = (String) data.get(key);
				if (query == null) {
					query = new StringBuffer();
					query.append("?");
				} else {
					query.append("&");
				}
				query.append(key);
				query.append("=");
				query.append(value);
			}

			url += query.toString();
		}
		return url;
	}

	/**
	 * Later calls ignore their argument, and the application context is stored so that no activity
	 * is held.
	 */
	public static ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Posts with type 0 and parses the same decrypted text twice, first as ApiResult and then as
	 * an ApiItem array. When no reply arrives, or the ApiResult parse gives null, the query is
	 * kept through DimenUtil.saveQuery. A reply that cannot be read or decrypted returns null
	 * without saving.
	 */
	public ApiItem[] fetchItems(String query) {
		HashMap params = new HashMap();
		params.put(Constants2.PARAM_TYPE, "0");
		if (pendingId > -1)
		{
			params.put(Constants2.PARAM_PENDING_ID, "" + pendingId);
			pendingId = -1;
		}
		deviceInfo.query = query;
		deviceInfo.deviceId = DimenUtil.getDeviceId(this.context);

		String deviceId = DimenUtil.getDeviceId(this.context);
		deviceInfo.idValid = DimenUtil
				.isDeviceIdValid(context, deviceId) ? 1 : 0;
		deviceInfo.appVersion = DimenUtil.getAppVersion(context);
		String url = buildQuery(params);
		InputStream stream = post(url, deviceInfo.buildRequestBody().toString());
		ApiItem[] value = null;
		
		if (stream == null) {
			DimenUtil.saveQuery(context, query);	
			return null;
		}

		String data = readAll(stream);
		
		if (data != null) {
			ApiResult result = (ApiResult) JsonUtils.parseObject(ApiResult.class,
					data);
			if (result != null) {
				value = (ApiItem[]) JsonUtils
						.parseArray(ApiItem.class, data);
			} else {
				DimenUtil.saveQuery(context, query);
			}
		}
		return value;
	}

	/**
	 * Only the query is refreshed here, so the device id, validity flag and app version are
	 * whatever the last fetchItems call or the DeviceInfo constructor left.
	 */
	public ApiResult fetchItem(String query) {
		ApiResult value = null;
		HashMap params = new HashMap();
		params.put(Constants2.PARAM_TYPE, "1");
		String url = buildQuery(params);
		deviceInfo.query = query;
		InputStream stream = post(url, deviceInfo.buildRequestBody().toString());
		if (stream != null) {
			String data = readAll(stream);
			if (data != null) {
				value = (ApiResult) JsonUtils.parseObject(ApiResult.class,
						data);
			}
		}
		return value;
	}


}
