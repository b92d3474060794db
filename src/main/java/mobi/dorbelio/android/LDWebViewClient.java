/*
 * Routes the web view's navigation. URLs starting with js-frame: are commands from the page,
 * handled by the owning activity: they open in-app billing or report a signup result. Any other
 * URL is loaded into the same view, and certificate errors cancel the load.
 */
package mobi.dorbelio.android;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.project.common.tool.Numbers;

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
		// Only the text between the first and second colon is read, so in "js-frame:a:b" the
		// command is "a".
		if (url.startsWith("js-frame:")) {
			// For "js-frame:createAccount-103-42" this yields "createAccount-103-42", which the
			// branch below splits into "createAccount", the code "103" and the user number "42".
			String callType = url.split(":")[1];
			// This match ignores case, but the createAccount- prefix below must match case
			// exactly.
			if (callType.equalsIgnoreCase("loadDonateScreen")) {
				activity.startInAppBillingActivity();
			} else if (callType.startsWith("createAccount-")) {
				// The URL needs at least two fields after the prefix, and any extra fields are
				// ignored.
				String[] arrData = callType.split("-");
				String code = arrData[1];
				String userNoText = arrData[2];
				int userNo = 0;
				if (userNoText != null && userNoText.length() > 0) {
					userNo = Numbers.getIntFromString(userNoText);
				}
				activity.processSignupResponse(code, userNo);
			}
		} else {
			view.loadUrl(url);
		}
		// True is returned for every URL, so WebView never navigates by itself, and js-frame URLs
		// are never loaded.
		return true;
	}
}
