package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.UserMessage;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

/** Loads the next page of older messages for the current message type. */
public class InboxActivity$LoadInboxMessagesTask extends AsyncTask<Integer, Void, Integer> {
	final InboxActivity activity;

	protected InboxActivity$LoadInboxMessagesTask(InboxActivity a) {
		activity = a;
	}

	/**
	 * Requests the page older than the tail of the current tab's list. The list is newest first,
	 * so the last item is the oldest, and 0 asks for the first page.
	 */
	public void LoadInboxMessages() {
		if (activity.MessageType == 0)
			activity.MessageList = activity.InboxMessageList;
		else
			activity.MessageList = activity.SentMessageList;

		activity.OldestMessageNo = 0;
		if (activity.MessageList.size() > 0)
			activity.OldestMessageNo = activity.MessageList
					.get(activity.MessageList.size() - 1).MessageNo;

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
		params.add(new BasicNameValuePair("olderstMessageNo", ""
				+ activity.OldestMessageNo));

		Loger.LogE(this, "LoadInboxMessages");
		Loger.LogE(this, "i");
		Loger.LogE(this, "" + userPreferences.getInt("UserNo", 0));
		Loger.LogE(
				this,
				""
						+ DorbelioSharedPreferences.getString(
								activity.getBaseContext(), "Email", ""));
		Loger.LogE(this, "" + activity.MessageType);
		Loger.LogE(this, "" + activity.MessageList.size());
		Loger.LogE(this, "" + activity.OldestMessageNo);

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

				Loger.LogW(this, " " + result);

				// Parsed before the length check, so an empty body throws, is logged, and leaves
				// UpdateOnScroll unchanged.
				JSONArray array = new JSONArray(result);
				if (result.length() > 0) {
					// Any non-empty reply re-enables paging. Only a null response turns it off.
					activity.UpdateOnScroll = true;
					ArrayList<UserMessage> list = new ArrayList<UserMessage>();
					try {
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = (JSONObject) array.get(i);
							UserMessage message = new UserMessage();
							message.MessageNo = Numbers.getIntFromString(object
									.getString("messageNo"));
							message.UserNoFrom = Numbers
									.getIntFromString(object
											.getString("userNoFrom"));
							message.UserNoTo = Numbers.getIntFromString(object
									.getString("userNoTo"));
							message.FirstNameFrom = object
									.getString("firstName");
							message.LastNameFrom = object.getString("lastName");
							message.MessageText = object.getString("message");

							// Takes the first positive of publicPicture1 to 3. If none is
							// positive, PictureNo keeps its default.
							if (Numbers.getIntFromString(object
									.getString("publicPicture1")) > 0)
								message.PictureNo = Numbers
										.getIntFromString(object
												.getString("publicPicture1"));
							else if (Numbers.getIntFromString(object
									.getString("publicPicture2")) > 0)
								message.PictureNo = Numbers
										.getIntFromString(object
												.getString("publicPicture2"));
							else if (Numbers.getIntFromString(object
									.getString("publicPicture3")) > 0)
								message.PictureNo = Numbers
										.getIntFromString(object
												.getString("publicPicture3"));

							// Read only when the value is exactly "1".
							message.isRead = object.getString("isRead")
									.compareTo("1") == 0;

							// Send times from the server are read as GMT.
							TimeZone tz = TimeZone.getTimeZone("GMT");
							DateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							df.setTimeZone(tz);
							message.SendDate = df.parse(object
									.getString("sendDate"));

							list.add(message);
						}

						// Rows are added on the UI thread because the adapter reads this list
						// there.
						activity.ListMessages.post(new AddMessagesRunnable(
								this, list));
					}

					catch (Exception e) {
						Loger.Print(e);
						// One malformed row drops the whole page, since nothing is posted.
						return;
					}
				}
			}

			else {
				activity.UpdateOnScroll = false;
			}

		} catch (Exception e) {
			Loger.Print(e);
		}
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		// With paging off, no request is made, but onPostExecute still runs and clears isLoading.
		if (this.activity.UpdateOnScroll)
			LoadInboxMessages();
		return 1;
	}

	@Override
	protected void onPostExecute(Integer first) {

		try {
			if (activity.progress != null && activity.progress.isShowing()) {
				activity.progress.dismiss();
				activity.progress = null;
			}
		} catch (Exception e) {
			Loger.Print(e);
		}
		activity.ShowNewMessage();
		// Clearing this lets the scroll listener and onResume start another page.
		activity.isLoading = false;
	}

	@Override
	protected void onPreExecute() {
		try {
			// Stored on the activity so onPause can dismiss it.
			activity.progress = new ProgressDialog(activity);
			activity.progress.setMessage(activity
					.getString(R.string.LoadingMessages));
			activity.progress.show();
		} catch (Exception e) {
			Loger.Print(e);
		}
	}

}
