/*
 * Lets the user write a message to one member and posts it to the backend with the stored
 * credentials. onCreate reads the recipient's number and wires the send and back buttons.
 * MessageSendingTask reads Message and UserNoTo off the activity while it runs, so both must be
 * set before it starts. Its background step posts the form and parses the reply. Its UI step
 * either closes the screen or shows an alert.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Networks;

/**
 * Writes a text message to the member given by the extra UserNoTo. Send checks the text
 * (ComposeSendClickListener) and sends it with MessageSendingTask; back closes the screen.
 */
public class ComposeMessageActivity extends Activity {

	/**
	 * The text MessageSendingTask sends; empty until something sets it.
	 */
	protected String Message = "";
	protected int UserNoTo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.composemessage);

		// 0 when the extra is missing, and that 0 is then sent as userNoTo.
		this.UserNoTo = getIntent().getIntExtra("UserNoTo", 0);

		Button sendButton = (Button) findViewById(R.id.composemessage_button_send);
		sendButton.setOnClickListener(new ComposeSendClickListener(this));

		Button backButton = (Button) findViewById(R.id.composemessage_button_back);
		backButton.setOnClickListener(new ComposeCloseClickListener(this));
	}

	/**
	 * Sends activity.Message to activity.UserNoTo ("st"). Code 100 toasts MessageSent and closes
	 * the screen; anything else alerts ConnectionFailed.
	 */
	public static final class MessageSendingTask extends AsyncTask<Integer, Void, Boolean> {

		/**
		 * Kept so the background step can read the message fields and onPostExecute can toast and
		 * finish the screen.
		 */
		final ComposeMessageActivity activity;

		protected MessageSendingTask(ComposeMessageActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());

			ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("m", "st"));
			// UserNo comes from the default preferences, Email and Password through
			// DorbelioSharedPreferences. Missing values go as 0 and empty strings.
			pairs.add(new BasicNameValuePair("userNo", "" + sharedPreferences.getInt("UserNo", 0)));
			pairs.add(new BasicNameValuePair("email", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
			pairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "")));
			pairs.add(new BasicNameValuePair("userNoTo", "" + activity.UserNoTo));
			pairs.add(new BasicNameValuePair("message", activity.Message));

			HttpPost postRequest = new HttpPost(Constants.backendUrl("https://www.service.example/j"));
			HttpClient client = new DefaultHttpClient();
			try {
				// UTF-8 form encoding, so message text outside ASCII reaches the backend intact.
				postRequest.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				HttpResponse response = client.execute(postRequest);
				String content = Networks.convertStreamToString(response.getEntity().getContent());
				// Success only when the JSON reply's code field is the string 100. A non-JSON
				// body, a missing code or a network error throws and ends as false below; any
				// other code is false as well.
				return new JSONObject(content).getString("code").equals("100");
			} catch (Exception e) {
				Loger.Print(e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// result is never null, since doInBackground returns only true or false.
			if (result) {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.MessageSent), Toast.LENGTH_SHORT).show();
				// The screen closes only after a confirmed send, so on failure the typed text
				// stays for another try.
				activity.finish();
			} else {
				AlertMessageFactory.displayAlert(activity, AlertMessageType.ConnectionFailed, false);
			}
		}
	}
}
