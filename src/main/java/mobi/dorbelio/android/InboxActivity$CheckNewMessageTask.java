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
import org.json.JSONArray;
import org.project.common.tool.Loger;

/** Fetches the messages newer than the newest one already loaded. */
public class InboxActivity$CheckNewMessageTask extends AsyncTask<Integer, Void, Integer> {
	final InboxActivity activity;

	protected InboxActivity$CheckNewMessageTask(InboxActivity a) {
		activity = a;
	}

	// https post and get to load new message
	public int LoadNewMessages() {
		int messageCount = 0;
		if (activity.MessageType == 0)
			activity.MessageList = activity.InboxMessageList;
		else
			activity.MessageList = activity.SentMessageList;

		// Lists are kept newest first, so index 0 is the newest. The value is 0 when the list is
		// empty.
		activity.NewestMessageNo = 0;
		if (activity.MessageList.size() > 0)
			activity.NewestMessageNo = activity.MessageList.get(0).MessageNo;

		SharedPreferences userPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "i"));
		params.add(new BasicNameValuePair("userNo", ""
				+ userPreferences.getInt("UserNo", 0))); // user no,
		params.add(new BasicNameValuePair("email", ""
				+ DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
		params.add(new BasicNameValuePair("password", DorbelioSharedPreferences
				.getString(activity.getBaseContext(), "Password", "")));
		params.add(new BasicNameValuePair("type", "" + activity.MessageType));
		params.add(new BasicNameValuePair("cnt", "" + activity.MessageList
				.size()));
		params.add(new BasicNameValuePair("newestMessageNo", ""
				+ activity.NewestMessageNo));

		Loger.LogE(this, "LoadNewMessages");
		Loger.LogE(this, "i");
		Loger.LogE(this, "" + userPreferences.getInt("UserNo", 0));
		Loger.LogE(
				this,
				""
						+ DorbelioSharedPreferences.getString(
								activity.getBaseContext(), "Email", ""));
		Loger.LogE(this, "" + activity.MessageType);
		Loger.LogE(this, "" + activity.MessageList.size());
		Loger.LogE(this, "" + activity.NewestMessageNo);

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
					// The body must be a JSON array. Anything else throws, is logged, and the
					// method returns 0.
					JSONArray array = new JSONArray(result);
					messageCount = array.length();

					// The array is handed to the UI thread, where the adapter reads the lists,
					// rather than applied on this worker thread.
					activity.runOnUiThread(new NewMessageParser(this, array));
				}
			}

		} catch (Exception e) {
			Loger.Print(e);
		}
		// The count is returned before the UI-thread work has necessarily run.
		return messageCount;
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		return LoadNewMessages();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// for all new message request, no loading dialog
		activity.isCheckingNewMessages = false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
