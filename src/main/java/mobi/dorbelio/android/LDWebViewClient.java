package mobi.dorbelio.android;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.project.common.tool.Numbers;

/**
 * Handles page loads for the web view; "js-frame:" URLs are calls from the page to the activity,
 * and every other URL loads in the same view.
 */
public class LDWebViewClient extends WebViewClient {
	private LDWebViewActivity activity = null;

	public LDWebViewClient(LDWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel(); // Reject pages whose certificate fails validation
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("js-frame:")) {
			// For "js-frame:createAccount-bob-402" this yields "createAccount-bob-402", which the
			// branch below splits into "createAccount", "bob" and "402".
			String callType = url.split(":")[1];
			if (callType.equalsIgnoreCase("loadDonateScreen")) {
				activity.startInAppBillingActivity();
			} else if (callType.startsWith("createAccount-")) {
				String[] arrData = callType.split("-");
				String username = arrData[1];
				String code = arrData[2];
				int errorCode = 0;
				if (code != null && code.length() > 0) {
					errorCode = Numbers.getIntFromString(code);
				}
				activity.processSignupResponse(username, errorCode);
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true for every URL means the system never opens a load outside this client.
		return true;
	}
}
