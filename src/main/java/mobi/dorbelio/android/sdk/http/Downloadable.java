package mobi.dorbelio.android.sdk.http;

/**
 * Told the outcome of a request: 200 for a body (206 included), -2 when the request was cancelled,
 * -3 for a 4xx and -4 for a 5xx answer (read getErrorStream), -1 when no answer came, else the
 * HTTP status.
 */
public interface Downloadable {
    void onResponse(HttpRequest request, int statusCode);
}
