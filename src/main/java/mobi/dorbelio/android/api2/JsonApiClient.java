/*
 * Posts a one-pair JSON object to the detail endpoint and parses the plain-text reply, with no
 * encryption step. The shared request field holds the DetailRequest whose key and value buildBody
 * turns into that pair. fetchDetail replaces the request on each call, while fetchInfo reuses it
 * and changes only its id. Transport errors are dropped and show up as null results.
 */
package mobi.dorbelio.android.api2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import mobi.dorbelio.android.adapter.Utils;
import mobi.dorbelio.android.common.util.Constants2;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiClient {
	private static JsonApiClient instance = null;
	private Context context;
	/**
	 * Shared between calls; buildBody reads it, so it must be set before any post.
	 */
	private DetailRequest request;

	private JsonApiClient(Context context) {
		this.context = context;
	}

	private InputStream getContent(HttpResponse response)
			throws IllegalStateException, IOException {

		HttpEntity entity = response.getEntity();

		return entity.getContent();
	}

	/**
	 * Returns null if the put fails, which in turn makes post return null without sending.
	 */
	private String buildBody() {
		String body = null;
		JSONObject json = new JSONObject();
		try {
			json.put(request.getKey(), request.getValue());
			body = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	/**
	 * Joins the lines without line breaks and returns the text as it is; any read failure gives
	 * null, and both streams are closed.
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
			string = total.toString();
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

	private String buildQuery(HashMap data) {
		StringBuffer query = null;
		String url = Constants2.DETAIL_API_URL;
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

	public static JsonApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new JsonApiClient(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Makes at most two attempts with the same request and returns the first 2xx body stream, or
	 * null.
	 */
	private InputStream post(String url, String data) {
		InputStream input = null;
		if (data == null) {
			return null;
		}
		HttpClient client = Utils.createHttpClient(context);
		if (client == null)
			return null;
		byte[] bodyBytes = data.getBytes();
		HttpPost request = new HttpPost(url);
		if (bodyBytes != null)
			request.setEntity(new ByteArrayEntity(bodyBytes));
		HttpResponse response = null;
		for (int i = 0; i < 2; i++) {
			try {
				response = client.execute(request);
				int code = response.getStatusLine().getStatusCode();
				if (String.valueOf(code).startsWith("2")) {
					input = getContent(response);
					break;
				}
			} catch (OutOfMemoryError e) {
				e.getMessage();
			} catch (ClientProtocolException e) {
				e.getMessage();
			} catch (IOException e) {
				e.getMessage();
			}

		}
		return input;
	}

	/**
	 * Returns null when nothing is received. Otherwise the map holds the ApiResult under
	 * ApiResult's class name and the ApiDetail array under ApiDetail's class name, both parsed
	 * from the same text, and either entry may be null.
	 */
	public HashMap fetchDetail(String type, String itemId) {
		HashMap value = null;
		HashMap params = new HashMap();
		params.put(Constants2.PARAM_TYPE, "0");
		String url = buildQuery(params);
		request = new DetailRequest(context);
		request.id = itemId;
		request.type = type;
		InputStream stream = post(url, buildBody());
		if (stream != null) {
			String data = readAll(stream);
			if (data != null) {
				value = new HashMap();
				ApiResult result = (ApiResult) JsonUtils.parseObject(
						ApiResult.class, data);
				ApiDetail[] details = (ApiDetail[]) JsonUtils.parseArray(
						ApiDetail.class, data);
				value.put(ApiResult.class.getName(), result);
				value.put(ApiDetail.class.getName(), details);
			}
		}
		return value;
	}

	public ApiResult fetchInfo(String info) {
		ApiResult value = null;
		HashMap params = new HashMap();
		params.put(Constants2.PARAM_TYPE, "1");
		String url = buildQuery(params);
		// Reuses the DetailRequest from the last fetchDetail, so its type carries over; a new one
		// is made only on first use.
		if (request == null)
			request = new DetailRequest(context);
		request.id = info;
		InputStream stream = post(url, buildBody());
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
