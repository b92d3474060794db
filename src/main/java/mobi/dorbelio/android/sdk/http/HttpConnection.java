/*
 * Runs one GET on the thread that calls run, normally a TaskRunner's, and reports through the
 * Downloadable it was given. run fills in the response headers, the status and at most one of the
 * two streams, then calls onResponse, so a Downloadable reads them inside that callback or after
 * it. A cancel before run skips the network and reports -2. reset clears the outcome so the same
 * object can be submitted again.
 */
package mobi.dorbelio.android.sdk.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A GET over HttpURLConnection. A partial answer (206) counts as 200, since downloads always send
 * a Range header.
 */
public class HttpConnection implements HttpRequest {
    private static final int TIMEOUT = 15000;

    private final RequestParams2 params;
    /**
     * Case-insensitive keys, so getHeaders().get("content-length") finds a "Content-Length"
     * header.
     */
    private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private Downloadable downloadable;
    private HttpURLConnection connection;
    private InputStream input;
    private InputStream error;
    private int statusCode;
    /**
     * Volatile because cancel is called from a thread other than the one running run.
     */
    private volatile boolean cancelled;

    public HttpConnection(Context context, RequestParams2 params) {
        this.params = params;
    }

    @Override
    public void run() {
        int code;
        // Only checked here, so a cancel after the connection has started does not stop it.
        if (cancelled) {
            code = -2;
        } else {
            try {
                connection = (HttpURLConnection) new URL(params.url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                for (Map.Entry<String, String> header : params.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                int status = connection.getResponseCode();
                // Keeps only the first value of a repeated header; the null key in
                // HttpURLConnection's map is the status line.
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                // For example, 206 becomes 200; 404 stays 404 in statusCode, though the code
                // passed on becomes -3.
                statusCode = status / 100 == 2 ? 200 : status;
                code = statusCode;
                if (code == 200) {
                    input = connection.getInputStream();
                } else if (status >= 400) {
                    error = connection.getErrorStream();
                    code = status >= 500 ? -4 : -3;
                }
            } catch (IOException e) {
                // Also taken for a malformed URL, since MalformedURLException is an IOException.
                code = -1;
            }
        }
        if (downloadable != null) {
            downloadable.onResponse(this, code);
        }
    }

    @Override
    public void setDownloadable(Downloadable downloadable) {
        this.downloadable = downloadable;
    }

    @Override
    public Map<String, String> getParams() {
        return params.headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public InputStream getInputStream() {
        return input;
    }

    @Override
    public InputStream getErrorStream() {
        return error;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void close() {
        // Null when run never reached openConnection.
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void reset() {
        cancelled = false;
        statusCode = 0;
        headers.clear();
        input = null;
        error = null;
    }
}
