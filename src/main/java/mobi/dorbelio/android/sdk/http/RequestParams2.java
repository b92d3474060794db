package mobi.dorbelio.android.sdk.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Address and request headers of one request.
 */
public class RequestParams2 {
    final String url;
    final Map<String, String> headers = new HashMap<String, String>();

    public RequestParams2(String url) {
        this.url = url;
    }
}
