package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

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
import org.project.common.tool.Loger;

/**
 * Asks the server to remove the messages with one other user in the current tab, then refreshes
 * the list.
 */
public class InboxActivity$RemoveMessagesTask extends AsyncTask<Integer, Void, Integer> {
	final InboxActivity activity;
	private ProgressDialog progress;

	protected InboxActivity$RemoveMessagesTask(InboxActivity a) {
		activity = a;
	}

	/**
	 * userNo is the other user's number. The response body is not read.
	 */
	private void removeMessage(int userNo) {
		SharedPreferences userPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "ri"));
		params.add(new BasicNameValuePair("userNo", ""
				+ userPreferences.getInt("UserNo", 0))); // user no,
		params.add(new BasicNameValuePair("email", ""
				+ DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
		params.add(new BasicNameValuePair("password", DorbelioSharedPreferences
				.getString(activity.getBaseContext(), "Password", "")));
		params.add(
				new BasicNameValuePair("type", "" + activity.MessageType));
		params.add(new BasicNameValuePair("targetUserNo", "" + userNo));

		HttpPost httpPost = new HttpPost("https://www.chat-app.example/j");
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);

			if (response == null) {
				this.cancel(true);
			}

		} catch (Exception e) {
			Loger.Print(e);
		}
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		// Exactly one argument, the target user number, must be passed to execute.
		removeMessage(arg0[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		try {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
				progress = null;
			}

			// Cleared before the refresh so a new removal can start.
			activity.isRemovingMessage = false;
			// Already on the UI thread here, so runOnUiThread runs the refresh at once.
			activity.runOnUiThread(new AdapterRefreshRunnable(this));

		} catch (Exception e) {
			Loger.Print(e);
		}

	}

	@Override
	protected void onPreExecute() {

		// Created but not shown. onPostExecute dismisses it only if it is showing.
		progress = new ProgressDialog(activity);

	}

}
