/*
 * Stand-in for the download hosts (CDN) that the SDK packages fetch icons, pictures and packages
 * from: a small HTTP file server on this machine, on the JDK's com.sun.net.httpserver. The host
 * (a test or an example) hands it the files; it serves them with Accept-Ranges, Range /
 * Content-Range (206) and an ETag, so that resumable downloads can be checked against it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileServer {
	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** Requests served so far, by path (a test reads it to see what was fetched). */
	public final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	/** When set, every file request is answered with this status and no body. */
	public volatile int refuseWith;

	public FileServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	/** The address under which {@code path} is served. */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Serves {@code data} at {@code path} and returns its address. */
	public String put(String path, byte[] data) {
		files.put(path, data);
		return url(path);
	}

	public void stop() {
		server.stop(0);
	}

	/** Lets a subclass answer a path that holds no file; return false for 404. */
	protected boolean handleOther(HttpExchange exchange) throws IOException {
		return false;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		hits.merge(path, 1, Integer::sum);
		try {
			byte[] data = files.get(path);
			if (data == null) {
				if (!handleOther(exchange)) {
					exchange.sendResponseHeaders(404, -1);
				}
				return;
			}
			if (refuseWith != 0) {
				exchange.sendResponseHeaders(refuseWith, -1);
				return;
			}
			exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
			exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(data)) + "\"");
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			int start = 0, end = data.length - 1, status = 200;
			String range = exchange.getRequestHeaders().getFirst("Range");
			if (range != null && range.startsWith("bytes=") && range.length() > 6) {
				String[] parts = range.substring(6).split("-", -1);
				start = Integer.parseInt(parts[0].trim());
				if (parts.length > 1 && !parts[1].trim().isEmpty()) {
					end = Math.min(end, Integer.parseInt(parts[1].trim()));
				}
				if (start > end) {
					exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
					exchange.sendResponseHeaders(416, -1);
					return;
				}
				status = 206;
				exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
			}
			int length = end - start + 1;
			if ("HEAD".equals(exchange.getRequestMethod())) {
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
				exchange.sendResponseHeaders(status, -1);
				return;
			}
			exchange.sendResponseHeaders(status, length);
			OutputStream out = exchange.getResponseBody();
			out.write(data, start, length);
			out.close();
		} finally {
			exchange.close();
		}
	}
}
