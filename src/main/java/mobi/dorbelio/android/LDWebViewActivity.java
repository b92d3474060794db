/*
 * Hosts a WebView that loads the URL from the intent's url extra in one of three ways. It can send
 * a POST of the stored user number, email and password with the TARGET_USERNO extra, a POST of the
 * raw POST_STRING bytes, or a plain GET. The public methods let other objects, such as the
 * LDWebViewClient that receives this activity, load or post more pages, return a signup result to
 * the caller, or open the billing screen.
 */
package mobi.dorbelio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

import org.apache.http.util.EncodingUtils;
import org.project.common.tool.Loger;

public class LDWebViewActivity extends Activity {
	protected WebView webview;
	
	public void loadUrl(String url) {
		webview.loadUrl(url);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);

		webview = (WebView) findViewById(R.id.web_view);
		
		webview.setBackgroundColor(Color.BLACK);
		webview.setWebViewClient(new LDWebViewClient(this));
		webview.setWebChromeClient(new WebChromeClient());
		// JavaScript is on for the loaded pages; utf-8 is used for pages that declare no encoding.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		
		int targetUserNo;
		Bundle extras = getIntent().getExtras();
		// Without a url extra nothing is loaded, and only the black background shows.
		if (extras != null && extras.containsKey("url")) {
			String url = extras.getString("url");

			// If both extras are present, TARGET_USERNO wins over POST_STRING.
			if (extras.containsKey("TARGET_USERNO")) {
				targetUserNo = extras.getInt("TARGET_USERNO");
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				// The password is masked in the log
				Loger.LogE(this, "userNo=" + preferences.getInt("UserNo", 0)
					+ "&email=" + DorbelioSharedPreferences.getString(getBaseContext(), "Email", "")
					+ "&password=***"
					+ "&targetUserNo=" + targetUserNo);
				// Email and password are escaped with Uri.encode, so for example "a b@x" becomes
				// "a%20b%40x". The numbers are appended as they are, and UserNo falls back to 0.
				String post = "userNo=" + preferences.getInt("UserNo", 0)
					+ "&email=" + Uri.encode(DorbelioSharedPreferences.getString(getBaseContext(), "Email", ""))
					+ "&password=" + Uri.encode(DorbelioSharedPreferences.getString(getBaseContext(), "Password", ""))
					+ "&targetUserNo=" + targetUserNo;
				// postUrl takes bytes, so the form string is encoded as UTF-8 first.
				postUrl(url, EncodingUtils.getBytes(post, "UTF-8"));
			} else if (extras.containsKey("POST_STRING")) {
				postUrl(url, extras.getByteArray("POST_STRING"));
			} else {
				loadUrl(url);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed along with the activity so its resources are released.
		webview.destroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void postUrl(String url, byte[] postData) {
		webview.postUrl(url, postData);
	}

	/**
	 * Returns the code and user number as RESULT_OK extras to the activity that started this one
	 * for a result, then closes this activity.
	 */
	public void processSignupResponse(String code, int userno) {
		Intent intent = new Intent();
		intent.putExtra("code", code);
		intent.putExtra("userNo", userno);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The billing screen opens on top of this activity, which stays on the back stack.
	 */
	public void startInAppBillingActivity() {
		startActivity(new Intent(this, InAppBillingActivity.class));
	}
}
