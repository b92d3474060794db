/*
 * One request to the backend stand-in (Backend): the fields the app sent, from the query string
 * and the body (application/x-www-form-urlencoded as Apache HttpClient's UrlEncodedFormEntity and
 * the web view post them, or multipart/form-data as loopj's RequestParams uploads pictures), the
 * files of a multipart body, the store, and the user whose userNo/email/password the request
 * carries.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendRequest {
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

	/** GET or POST. */
	public final String method;
	/** The path asked for, e.g. "/j". */
	public final String path;
	/** Text fields by name; a later field of the same name replaces an earlier one. */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** The bytes of each file part of a multipart body, by field name (uploadFile). */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** The request code: m, else mode (multipart uploads), else "" (the picture slot upload). */
	public final String mode;
	public final BackendStore store;
	/** The user whose userNo, email and password the request carries; null when they name none. */
	public BackendStore.User user;
	/** The reply's content type; null answers a reply starting with '<' as HTML, else as JSON. */
	public String contentType;

	BackendRequest(BackendStore store, HttpExchange exchange) throws IOException {
		this.store = store;
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query, params);
		}
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
		if (type != null && type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
			parseMultipart(body, boundary.group(1), params, files);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		mode = params.containsKey("m") ? param("m") : param("mode");
	}

	/** The field's text, or "" when it was not sent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The field as a whole number, or 0 when it was not sent or is none. */
	public int intParam(String name) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The field as a number, or 0 when it was not sent or is none. */
	public double doubleParam(String name) {
		try {
			return Double.parseDouble(param(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Adds the fields of an url-encoded form ("a=1&b=x%40y") to {@code into}, UTF-8 decoded. */
	public static void parseForm(String form, Map<String, String> into) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Adds the text parts of a multipart/form-data body to {@code params}, its file parts to {@code files}. */
	public static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		// The first delimiter may open the body without the line break before it.
		int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		int partStart = at < 0 ? -1 : at + delimiter.length - 2;
		while (partStart >= 0 && partStart + 1 < body.length && !(body[partStart] == '-' && body[partStart + 1] == '-')) {
			int headerEnd = indexOf(body, headersEnd, partStart);
			int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
			if (next < 0) {
				return;
			}
			String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
			Matcher name = NAME.matcher(headers);
			if (name.find()) {
				if (FILENAME.matcher(headers).find()) {
					files.put(name.group(1), content);
				} else {
					params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			partStart = next + delimiter.length;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
