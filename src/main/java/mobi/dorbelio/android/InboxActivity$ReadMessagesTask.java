package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.project.common.tool.Loger;

/** Updates the read state of the sent messages from the server. */
public class InboxActivity$ReadMessagesTask extends AsyncTask<Integer, Void, Integer> {
	final InboxActivity activity;

	protected InboxActivity$ReadMessagesTask(InboxActivity a) {
		activity = a;
	}

	/**
	 * Sends every sent MessageNo joined by commas, for example "12,9,4". An empty list sends an
	 * empty string.
	 */
	private void markMessagesRead() {
		String userNos = "";
		for (int x = 0; x < activity.SentMessageList.size(); x++) {
			if (x > 0)
				userNos += ",";
			userNos += activity.SentMessageList.get(x).MessageNo;
		}
		SharedPreferences userPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "rm"));
		params.add(new BasicNameValuePair("userNo", ""
				+ userPreferences.getInt("UserNo", 0))); // user no,
		params.add(new BasicNameValuePair("email", ""
				+ DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
		params.add(new BasicNameValuePair("password", DorbelioSharedPreferences
				.getString(activity.getBaseContext(), "Password", "")));
		params.add(new BasicNameValuePair("sent_usernos", "" + userNos));

		HttpPost httpPost = new HttpPost("https://www.chat-app.example/j");
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);

			if (response != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));

				String line = "";
				String result = "";
				line = reader.readLine();
				while (line != null) {
					result += line + "\n";
					line = reader.readLine();
				}
				if (result.length() > 0) {
					JSONObject json = new JSONObject(result);
					// The reply is a JSON object keyed by MessageNo. Missing keys keep their
					// state, and any value other than "1" marks the message unread.
					for (int x = 0; x < activity.SentMessageList.size(); x++) {
						if (json.has(""
								+ activity.SentMessageList.get(x).MessageNo)) {
							boolean read = json.getString(""
									+ activity.SentMessageList.get(x).MessageNo)
									.compareTo("1") == 0;
							// Changed off the UI thread with no redraw, so the new state shows on
							// the next adapter refresh.
							activity.SentMessageList.get(x).isRead = read;
						}
					}
				}
			}

			else {
				this.cancel(true);
			}

		} catch (Exception e) {
			Loger.Print(e);
		}
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		markMessagesRead();
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Lets the next onResume start another read check.
		activity.isCheckingReadMessages = false;
	}

}
