package mobi.dorbelio.android.sdk.http;

import java.io.InputStream;
import java.util.Map;

/**
 * A request that a TaskRunner runs once; reset makes it ready to run again.
 */
public interface HttpRequest extends Runnable {
    void setDownloadable(Downloadable downloadable);

    /** Request headers, set before it runs. */
    Map<String, String> getParams();

    /** Response headers, names in any case. */
    Map<String, String> getHeaders();

    InputStream getInputStream();

    InputStream getErrorStream();

    int getStatusCode();

    void close();

    void cancel();

    void reset();
}
