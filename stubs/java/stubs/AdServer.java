/*
 * Stand-in for the SDK's ad server (offers, offer details, stats), on top of the file server that
 * also serves icons and packages. Offer requests (/offer) come encrypted with Crypts under the key
 * the host gives; their replies go back encrypted the same way. Detail and stats requests
 * (/detail) are plain JSON. type=0 lists after "code":0: the offers the host hands in, or the
 * detail the host hands in for the id asked; any other type is answered {"code":0}.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.project.common.tool.Crypts;

public class AdServer extends FileServer {
	private final String key;
	/** The JSON array listed by the next type=0 offer requests. */
	public volatile String offers = "[]";
	/** Each offer's detail (a JSON object) by its id, listed by a type=0 detail request for that id. */
	public final Map<String, String> details = new ConcurrentHashMap<String, String>();
	/** Request bodies in arrival order, offer requests decrypted. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public AdServer(String key) throws IOException {
		this.key = key;
	}

	@Override
	protected boolean handleOther(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean offer = "/offer".equals(path);
		if (!offer && !"/detail".equals(path)) {
			return false;
		}
		if (refuseWith != 0) {
			exchange.sendResponseHeaders(refuseWith, -1);
			return true;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (offer) {
			body = Crypts.decrypt(key, body);
		}
		if (body.isEmpty()) {
			exchange.sendResponseHeaders(400, -1);
			return true;
		}
		received.add(body);
		String query = exchange.getRequestURI().getQuery();
		String reply = "{\"code\":0" + (("&" + query + "&").contains("&type=0&") ? ",\"list\":" + (offer ? offers : detail(body)) : "") + "}";
		byte[] bytes = (offer ? Crypts.encrypt(key, reply) : reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
		return true;
	}

	/** The detail of the id the request asks for, as a JSON array of one, or [] when there is none. */
	private String detail(String body) {
		try {
			String detail = details.get(new JSONObject(body).getJSONObject("request").optString("id"));
			return detail == null ? "[]" : "[" + detail + "]";
		} catch (JSONException e) {
			return "[]";
		}
	}
}
